/*
 * A SessionDomain variant with the same fields as AdyenV2SessionDomain: id, authentication request
 * and PaymentFlow.
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain

internal data class CheckoutSessionDomain(
    override val id: String,
    override val authenticatePaymentRequest: RequestDomain,
    val paymentFlow: PaymentFlow
) : SessionDomain()
