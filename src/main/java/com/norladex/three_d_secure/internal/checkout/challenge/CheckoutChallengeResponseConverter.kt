/*
 * Turns a network response body into a challenge authentication result. Gson parses the JSON into
 * the transfer object, the mapper turns that into the domain model, and the result is wrapped as
 * the challenge case of CheckoutAuthResponse.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CheckoutChallengeResponseConverter(
    private val gson: Gson,
    private val responseMapper: CheckoutChallengeResponseMapper,
) : NetworkClient.ResponseConverter<CheckoutAuthResponse> {

    override fun map(body: ResponseBody?): CheckoutAuthResponse {
        // A null body is a mapping failure, not an empty result.
        body ?: throw MappingException("Missing required response body")
        val responseDTO = gson.fromJson(body.charStream(), CheckoutChallengeResponseDTO::class.java)
        val responseDomain = responseMapper.map(responseDTO)
        return CheckoutAuthResponse.Challenge(response = responseDomain)
    }

    companion object Factory {
        /**
         * Pairs the given Gson with a mapper built from its own factory defaults.
         */
        fun create(gson: Gson): CheckoutChallengeResponseConverter = CheckoutChallengeResponseConverter(
            gson = gson,
            responseMapper = CheckoutChallengeResponseMapper.create(),
        )
    }
}
