/*
 * Maps a challenge response DTO into its domain form. The transaction id and payload are copied
 * from the DTO's challenge section, and the follow-up authenticate request is built from the DTO's
 * links by a RequestDomainMapper. The Factory wires in a new RequestDomainMapper.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.norladex.three_d_secure.internal.RequestDomainMapper

/**
 * Key passed with the DTO's links to RequestDomainMapper when building
 * challengeAuthenticateRequest.
 */
private const val CHALLENGED_AUTHENTICATE = "challengedauthenticate"

internal class CardinalChallengeResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper
) {

    fun map(dto: CardinalChallengeResponseDTO): CardinalChallengeResponseDomain {
        return CardinalChallengeResponseDomain(
            transactionId = dto.challenge.transactionId,
            payload = dto.challenge.payload,
            challengeAuthenticateRequest = authenticatePaymentRequestMapper.map(dto.links, CHALLENGED_AUTHENTICATE)
        )
    }

    companion object Factory {
        fun create(): CardinalChallengeResponseMapper {
            return CardinalChallengeResponseMapper(
                authenticatePaymentRequestMapper = RequestDomainMapper()
            )
        }
    }
}
