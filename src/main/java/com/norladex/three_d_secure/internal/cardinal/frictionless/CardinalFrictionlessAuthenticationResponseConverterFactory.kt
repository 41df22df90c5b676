/*
 * Chooses how to turn an HTTP response into a frictionless result, first by status code and, for
 * challenges, by Content-Type. Status 200 maps to Success and 422 to a challenge converter. Every
 * other code, including other 2xx codes, maps to Failure without reading the body. The Factory
 * wires the two body-less converters together with two Gson-backed challenge converters.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeResponseConverter
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalV1ChallengeResponseConverter
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class CardinalFrictionlessAuthenticationResponseConverterFactory(
    private val successConverter: CardinalFrictionlessSuccessResponseConverter,
    private val failureConverter: CardinalFrictionlessFailureResponseConverter,
    private val challengeConverter: CardinalChallengeResponseConverter,
    private val v1RedirectConverter: CardinalV1ChallengeResponseConverter
) : NetworkClient.ResponseConverter.Factory<CardinalFrictionlessAuthenticationResponse> {

    override fun create(response: Response): NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {
        return when (response.code) {
            200 -> successConverter
            // 422 means a challenge is required
            422 -> getChallengeResponseConverter(response)
            else -> failureConverter
        }
    }

    private fun getChallengeResponseConverter(response: Response): NetworkClient.ResponseConverter<CardinalFrictionlessAuthenticationResponse> {
        // A missing header becomes "N/A", which matches neither prefix, so the result is the
        // exception with N/A in its message.
        val contentType = response.header("Content-Type") ?: "N/A"
        return when {
            // Prefix matching lets a value with trailing parameters, such as "; charset=utf-8",
            // still match. The CARDINAL type is tested before the LEGACY one.
            contentType.startsWith(PaymentFlow.CARDINAL.contentType) -> challengeConverter
            contentType.startsWith(PaymentFlow.LEGACY.contentType) -> v1RedirectConverter
            else -> throw UnknownContentTypeException("Unknown frictionless authentication response content type: $contentType")
        }
    }

    companion object Factory {
        fun create(gson: Gson): CardinalFrictionlessAuthenticationResponseConverterFactory {
            return CardinalFrictionlessAuthenticationResponseConverterFactory(
                CardinalFrictionlessSuccessResponseConverter(),
                CardinalFrictionlessFailureResponseConverter(),
                CardinalChallengeResponseConverter.create(gson),
                CardinalV1ChallengeResponseConverter.create(gson)
            )
        }
    }
}
