/*
 * Maps the challenge DTO to its domain form. The transaction id and payload are copied directly,
 * and the authenticate request comes from RequestDomainMapper, which receives the DTO's links and
 * the CHALLENGED_AUTHENTICATE key.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.norladex.three_d_secure.internal.RequestDomainMapper

internal class SyntheticChallengeResponseMapper(
        private val authenticatePaymentRequestMapper: RequestDomainMapper
) {

    fun map(dto: SyntheticChallengeResponseDTO): SyntheticChallengeResponseDomain {
        return SyntheticChallengeResponseDomain(
                transactionId = dto.challenge.transactionId,
                payload = dto.challenge.payload,
                authenticatePaymentRequestMapper.map(dto.links, CHALLENGED_AUTHENTICATE))
    }

    companion object Factory {
        /**
         * Key handed to RequestDomainMapper together with the links to build the authenticate
         * request.
         */
        const val CHALLENGED_AUTHENTICATE = "challengedauthenticate"

        fun create(): SyntheticChallengeResponseMapper {
            return SyntheticChallengeResponseMapper(
                    RequestDomainMapper()
            )
        }
    }
}
