/*
 * Converter that ignores the body, even when it is null, and always returns Failure. The factory
 * picks it for every status other than 200 and 422.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CardinalFrictionlessFailureResponseConverter :
    NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {

    override fun map(body: ResponseBody?): CardinalFrictionlessAuthenticationResponse {
        return CardinalFrictionlessAuthenticationResponse.Failure
    }
}
