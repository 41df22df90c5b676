// Stands in for the Adyen 3DS2 SDK's challenge callback (2.2.21 API; not served).
package com.adyen.threeds2

fun interface ChallengeStatusHandler {
    fun onCompletion(result: ChallengeResult)
}
