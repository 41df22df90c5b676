// Stands in for the Adyen 3DS2 SDK's challenge result (2.2.21 API; not served).
package com.adyen.threeds2

sealed class ChallengeResult {
    class Completed(val transactionStatus: String) : ChallengeResult()
    class Cancelled(val transactionStatus: String, val additionalDetails: String?) : ChallengeResult()
    class Error(val transactionStatus: String, val additionalDetails: String?) : ChallengeResult()
    class Timeout(val transactionStatus: String, val additionalDetails: String?) : ChallengeResult()
}
