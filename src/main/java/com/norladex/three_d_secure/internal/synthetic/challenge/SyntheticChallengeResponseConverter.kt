/*
 * Turns a synthetic challenge HTTP response body into the frictionless-authentication response
 * type the network client expects. Gson parses the body's character stream into the challenge DTO,
 * the response mapper turns that into the domain model, and the result is wrapped as the Challenge
 * case.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.synthetic.frictionless.SyntheticFrictionlessAuthenticationResponse
import okhttp3.ResponseBody

@Instrumented
internal class SyntheticChallengeResponseConverter(
        private val gson: Gson,
        private val responseMapper: SyntheticChallengeResponseMapper
) : NetworkClient.ResponseConverter<SyntheticFrictionlessAuthenticationResponse> {

    @Throws(MappingException::class)
    override fun map(body: ResponseBody?): SyntheticFrictionlessAuthenticationResponse {
        // A null body throws MappingException before Gson is reached.
        val jsonResponse = body?.charStream()
                ?: throw MappingException("Missing required response body")

        val responseDTO = gson.fromJson(jsonResponse, SyntheticChallengeResponseDTO::class.java)
        val responseDomain = responseMapper.map(responseDTO)
        // Other outcomes are never produced here: this converter either returns the Challenge case
        // or throws.
        return SyntheticFrictionlessAuthenticationResponse.Challenge(responseDomain)
    }

    companion object Factory {
        fun create(gson: Gson): SyntheticChallengeResponseConverter {
            return SyntheticChallengeResponseConverter(
                    gson,
                    SyntheticChallengeResponseMapper.create()
            )
        }
    }
}
