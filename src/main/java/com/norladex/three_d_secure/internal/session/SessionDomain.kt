/*
 * Closed set of session variants, each with an id and authentication request.
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.RequestDomain

internal sealed class SessionDomain {
    abstract val id: String
    abstract val authenticatePaymentRequest: RequestDomain
}
