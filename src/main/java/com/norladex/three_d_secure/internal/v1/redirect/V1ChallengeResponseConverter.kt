/*
 * Turns the body of a challenge response into a Challenge outcome. Gson reads the JSON into a DTO,
 * the challenge mapper turns the DTO into a domain object, and that object is wrapped in
 * V1FrictionlessAuthenticationResponse.Challenge.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDTO
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseMapper
import okhttp3.ResponseBody

@Instrumented
internal class V1ChallengeResponseConverter(
    private val gson: Gson,
    private val responseMapper: V1ChallengeResponseMapper,
) : NetworkClient.ResponseConverter<V1FrictionlessAuthenticationResponse> {
    override fun map(body: ResponseBody?): V1FrictionlessAuthenticationResponse {
        // The lambda throws MappingException itself, so a null body surfaces as MappingException
        // rather than the IllegalStateException checkNotNull would otherwise raise.
        checkNotNull(body) { throw MappingException("Missing required response body") }
        val challengeResponseDto =
            gson.fromJson(body.charStream(), V1ChallengeResponseDTO::class.java)
        val challengeResponse = responseMapper.map(challengeResponseDto)
        return V1FrictionlessAuthenticationResponse.Challenge(challengeResponse)
    }

    /**
     * Pairs the given Gson with a new mapper from the mapper's own factory.
     */
    companion object Factory {
        fun create(gson: Gson) = V1ChallengeResponseConverter(
            gson = gson,
            responseMapper = V1ChallengeResponseMapper.Factory.create(),
        )
    }
}
