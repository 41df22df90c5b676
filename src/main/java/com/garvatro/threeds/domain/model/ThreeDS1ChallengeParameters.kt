/*
 * Wraps the 3DS server transaction id as one non-null challenge parameter.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeParameters(
    val threeDsServerTransactionId: String
)
