/*
 * A SessionDomain variant that adds a PaymentFlow to the shared session id and authentication
 * request.
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain

internal data class AdyenV2SessionDomain(
    override val id: String,
    override val authenticatePaymentRequest: RequestDomain,
    val paymentFlow: PaymentFlow
) : SessionDomain()
