/*
 * Data produced by CardinalChallengeResponseMapper: the challenge's transaction id, its payload
 * and the follow-up authenticate request.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.norladex.three_d_secure.internal.RequestDomain

internal data class CardinalChallengeResponseDomain(
    val transactionId: String,
    val payload: String,
    val challengeAuthenticateRequest: RequestDomain
)
