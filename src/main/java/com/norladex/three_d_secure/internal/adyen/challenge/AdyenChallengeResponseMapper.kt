/*
 * Turns a deserialized challenge response into its domain form. The challenge fields are copied
 * across one to one, with threeDSecureServerTransId renamed. The link list goes to
 * RequestDomainMapper together with a fixed name to produce the challenge-authenticate request.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.norladex.three_d_secure.internal.RequestDomainMapper

/**
 * Name passed with the links to RequestDomainMapper.map when building the challenge-authenticate
 * request.
 */
private const val CHALLENGED_AUTHENTICATE = "challengedauthenticate"
internal class AdyenChallengeResponseMapper(private val authenticatePaymentRequestMapper: RequestDomainMapper){
    fun map(dto: AdyenChallengeResponseDTO): AdyenChallengeResponseDomain =
            AdyenChallengeResponseDomain(specificationVersion = dto.challenge.specificationVersion,
                    threeDSecureServerTransactionId = dto.challenge.threeDSecureServerTransId,
                    transactionId = dto.challenge.transactionId,
                    acsReferenceNumber = dto.challenge.acsReferenceNumber,
                    acsSignedContent = dto.challenge.acsSignedContent,
                    challengeAuthenticateRequest = authenticatePaymentRequestMapper.map(dto.links, CHALLENGED_AUTHENTICATE))

    companion object Factory {
        // Wires the mapper to a freshly constructed RequestDomainMapper.
        fun create() =
                AdyenChallengeResponseMapper(RequestDomainMapper())
    }

}
