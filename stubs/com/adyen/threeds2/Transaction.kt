// Stands in for the Adyen 3DS2 SDK's transaction (2.2.21 API; not served).
package com.adyen.threeds2

import android.app.Activity
import com.adyen.threeds2.parameters.ChallengeParameters

interface Transaction {
    val authenticationRequestParameters: AuthenticationRequestParameters
    fun doChallenge(activity: Activity, challengeParameters: ChallengeParameters, challengeStatusHandler: ChallengeStatusHandler, timeOutInMinutes: Int)
    fun close()
}
