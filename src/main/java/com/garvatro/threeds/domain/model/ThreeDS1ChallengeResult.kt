/*
 * Pairs a transaction id with a status; toAuthenticationResult maps it to "Y", "U" or "N".
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeResult(val transactionId: String, val status: ThreeDS1ChallengeStatus)
