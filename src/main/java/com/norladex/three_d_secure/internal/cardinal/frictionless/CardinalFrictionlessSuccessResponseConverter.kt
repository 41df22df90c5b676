/*
 * Converter the factory picks for status 200. It never reads the body, so an empty or null body
 * still yields Success.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CardinalFrictionlessSuccessResponseConverter :
    NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {

    override fun map(body: ResponseBody?): CardinalFrictionlessAuthenticationResponse {
        return CardinalFrictionlessAuthenticationResponse.Success
    }
}
