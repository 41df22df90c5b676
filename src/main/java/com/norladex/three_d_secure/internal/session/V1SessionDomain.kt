/*
 * Session data that records which payment flow it belongs to, alongside the shared session ID and
 * the authenticate-payment request.
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain

internal data class V1SessionDomain(
    override val id: String,
    override val authenticatePaymentRequest: RequestDomain,
    val paymentFlow: PaymentFlow,
) : SessionDomain()
