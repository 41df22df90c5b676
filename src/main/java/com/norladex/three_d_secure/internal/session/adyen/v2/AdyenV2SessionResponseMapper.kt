/*
 * Builds an AdyenV2SessionDomain from a parsed AdyenSessionDTO. It copies the id, derives the
 * authenticate-payment request from the DTO's links and sets the payment flow to ADYEN_V2.
 */
package com.norladex.three_d_secure.internal.session.adyen.v2

import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomainMapper
import com.norladex.three_d_secure.internal.adyen.AdyenSessionDTO
import com.norladex.three_d_secure.internal.session.AdyenV2SessionDomain

/**
 * Passed to RequestDomainMapper with the links. The Cardinal and Checkout mappers each declare the
 * same private value.
 */
private const val FRICTIONLESS_AUTHENTICATE = "frictionlessauthenticate"

internal class AdyenV2SessionResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper
) {

    fun map(dto: AdyenSessionDTO): AdyenV2SessionDomain = AdyenV2SessionDomain(
        id = dto.id,
        authenticatePaymentRequest = authenticatePaymentRequestMapper.map(dto.links, FRICTIONLESS_AUTHENTICATE),
        paymentFlow = PaymentFlow.ADYEN_V2
    )

    companion object Factory {
        fun create() = AdyenV2SessionResponseMapper(RequestDomainMapper())
    }

}
