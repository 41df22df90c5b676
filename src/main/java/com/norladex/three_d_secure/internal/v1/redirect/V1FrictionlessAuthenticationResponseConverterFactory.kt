/*
 * Chooses how to read a frictionless authentication response from its HTTP status alone. Status
 * 200 reads as Success and 422 as a challenge whose body is parsed. Every other code, such as 401
 * or 500, becomes Failure without its body being looked at.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class V1FrictionlessAuthenticationResponseConverterFactory(
    private val successConverter: V1FrictionlessSuccessResponseConverter,
    private val failureConverter: V1FrictionlessFailureResponseConverter,
    private val challengeConverter: V1ChallengeResponseConverter,
) : NetworkClient.ResponseConverter.Factory<V1FrictionlessAuthenticationResponse> {
    override fun create(response: Response): NetworkClient
        .ResponseConverter<V1FrictionlessAuthenticationResponse> = when (response.code) {
        200 -> successConverter
        422 -> challengeConverter
        else -> failureConverter
    }

    companion object Factory {
        /**
         * One converter instance of each kind is created here and reused for every response this
         * factory handles.
         */
        fun create(gson: Gson) = V1FrictionlessAuthenticationResponseConverterFactory(
            successConverter = V1FrictionlessSuccessResponseConverter(),
            failureConverter = V1FrictionlessFailureResponseConverter(),
            challengeConverter = V1ChallengeResponseConverter.create(gson)
        )
    }
}
