/*
 * Turns a request domain plus typed challenge data into an OkHttp request. It is contravariant in
 * T, so a builder accepting a supertype also fits.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.RequestDomain
import okhttp3.Request

internal interface ChallengedAuthenticateRequestBuilder<in T : ChallengedAuthenticationRequest> {
    fun build(request: RequestDomain, requestData: T): Request
}
