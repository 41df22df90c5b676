/*
 * Produces the PaymentFlow content types as one comma-joined string with no spaces; for example,
 * types a and b give "a,b".
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.PaymentFlow

internal class SessionAcceptHeaderProvider(
    private val paymentFlows: List<String>
) {
    companion object Factory {
        fun create(): SessionAcceptHeaderProvider {
            return SessionAcceptHeaderProvider(
                paymentFlows = PaymentFlow.contentTypes
            )
        }
    }

    fun get() = paymentFlows.joinToString(separator = ",")
}
