/*
 * Converts an HTTP response body into a challenge-kind frictionless authentication response. Gson
 * parses the body's character stream into a V1 challenge DTO. The V1 mapper turns that DTO into a
 * domain object, which is wrapped as Challenge.V1. The Factory builds a converter from a supplied
 * Gson and a freshly created mapper.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDTO
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseMapper

import java.io.Reader

import okhttp3.ResponseBody

@Instrumented
internal class CardinalV1ChallengeResponseConverter(
    private val gson: Gson,
    private val responseMapper: V1ChallengeResponseMapper
) :
    NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {

    override fun map(body: ResponseBody?): CardinalFrictionlessAuthenticationResponse {
        // A null body is rejected with MappingException before any parsing, so callers get a
        // mapping failure instead of a null result.
        val responseBody = body ?: throw MappingException("Missing required response body")
        val reader: Reader = responseBody.charStream()
        val dto = gson.fromJson(reader, V1ChallengeResponseDTO::class.java)
        val domain = responseMapper.map(dto)
        // Every successful call returns the V1 challenge variant; this converter never produces
        // any other response kind.
        return CardinalFrictionlessAuthenticationResponse.Challenge.V1(domain)
    }

    companion object Factory {
        fun create(gson: Gson): CardinalV1ChallengeResponseConverter {
            return CardinalV1ChallengeResponseConverter(
                gson = gson,
                responseMapper = V1ChallengeResponseMapper.create()
            )
        }
    }
}
