/*
 * Builds a CheckoutSessionDomain from a parsed CheckoutSessionDTO. It copies the id, derives the
 * authenticate-payment request from the DTO's links and sets a fixed payment flow.
 */
package com.norladex.three_d_secure.internal.session.checkout

import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomainMapper
import com.norladex.three_d_secure.internal.checkout.CheckoutSessionDTO
import com.norladex.three_d_secure.internal.session.CheckoutSessionDomain

private const val FRICTIONLESS_AUTHENTICATE = "frictionlessauthenticate"

internal class CheckoutSessionResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper
) {

    fun map(dto: CheckoutSessionDTO): CheckoutSessionDomain = CheckoutSessionDomain(
        id = dto.id,
        authenticatePaymentRequest = authenticatePaymentRequestMapper.map(dto.links, FRICTIONLESS_AUTHENTICATE),
        paymentFlow = PaymentFlow.CHECKOUT
    )

    companion object Factory {
        fun create() = CheckoutSessionResponseMapper(RequestDomainMapper())
    }

}
