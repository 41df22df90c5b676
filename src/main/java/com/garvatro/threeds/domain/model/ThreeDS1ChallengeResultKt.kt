@file:JvmName("ThreeDS1ChallengeResultKt")

package com.garvatro.threeds.domain.model

/**
 * Converts a [ThreeDS1ChallengeResult] to an [AuthenticationCompleted] with transaction status
 * "Y" (approved or attempted), "U" (unavailable) or "N" (any other status).
 */
fun ThreeDS1ChallengeResult.toAuthenticationResult(): AuthenticationCompleted {
    // The else branch also catches UNKNOWN, so unrecognised statuses map to "N".
    return when (status) {
        ThreeDS1ChallengeStatus.APPROVED,
        ThreeDS1ChallengeStatus.ATTEMPTED -> AuthenticationCompleted(
            sdkTransactionId = this.transactionId,
            transactionStatus = "Y"
        )

        ThreeDS1ChallengeStatus.UNAVAILABLE -> AuthenticationCompleted(
            sdkTransactionId = this.transactionId,
            transactionStatus = "U"
        )

        else -> AuthenticationCompleted(
            sdkTransactionId = this.transactionId,
            transactionStatus = "N"
        )
    }
}

/**
 * Helper to get enum from String value (case-insensitive), falling back to UNKNOWN
 */
fun String.toThreeDS1ChallengeStatus(): ThreeDS1ChallengeStatus {
    // Matching ignores case but not whitespace: " approved" or an empty string becomes UNKNOWN.
    return ThreeDS1ChallengeStatus.values().find { it.name.equals(this, ignoreCase = true) } ?:
    ThreeDS1ChallengeStatus.UNKNOWN
}
