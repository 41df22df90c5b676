/*
 * Converts the HTTP body of a challenge request into a challenge result for the network client.
 * The body is parsed with Gson into a response DTO, turned into domain data by a mapper that the
 * factory builds, and wrapped as a V2 challenge. A null body is rejected with a MappingException
 * before any parsing.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

@Instrumented
internal class CardinalChallengeResponseConverter(
    private val gson: Gson,
    private val responseMapper: CardinalChallengeResponseMapper
) : NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {

    /**
     * Every body that parses comes back as V2, so no V1 challenge is produced here.
     */
    override fun map(body: ResponseBody?): CardinalFrictionlessAuthenticationResponse {
        if (body == null) throw MappingException("Missing required response body")

        val bodyDto = gson.fromJson(body.charStream(), CardinalChallengeResponseDTO::class.java)

        // Gson returns null for an empty body, and the non-null assertion then throws a
        // NullPointerException.
        val challenge = responseMapper.map(bodyDto!!)

        return CardinalFrictionlessAuthenticationResponse.Challenge.V2(challenge)
    }

    companion object Factory {
        /**
         * Factory function to create [CardinalChallengeResponseConverter].
         */
        fun create(gson: Gson): CardinalChallengeResponseConverter {
            return CardinalChallengeResponseConverter(
                gson = gson,
                responseMapper = CardinalChallengeResponseMapper.create()
            )
        }
    }
}
