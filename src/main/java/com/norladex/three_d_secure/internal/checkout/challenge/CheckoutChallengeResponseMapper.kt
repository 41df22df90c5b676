/*
 * Converts the challenge transfer object into its domain form. It copies the five challenge fields
 * across unchanged and builds the follow-up request from the response links.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.norladex.three_d_secure.internal.RequestDomainMapper

/**
 * Key given to RequestDomainMapper to choose, from the response links, the entry that becomes
 * challengeAuthenticateRequest.
 */
private const val CHALLENGED_AUTHENTICATE: String = "challengedauthenticate"

internal class CheckoutChallengeResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper,
) {
    fun map(dto: CheckoutChallengeResponseDTO): CheckoutChallengeResponseDomain =
        CheckoutChallengeResponseDomain(
            specificationVersion = dto.challenge.specificationVersion,
            threeDSecureServerTransactionId = dto.challenge.threeDSecureServerTransId,
            transactionId = dto.challenge.transactionId,
            acsReferenceNumber = dto.challenge.acsReferenceNumber,
            acsSignedContent = dto.challenge.acsSignedContent,
            challengeAuthenticateRequest = authenticatePaymentRequestMapper.map(dto.links, CHALLENGED_AUTHENTICATE),
        )

    companion object Factory {
        fun create(): CheckoutChallengeResponseMapper = CheckoutChallengeResponseMapper(RequestDomainMapper())
    }
}
