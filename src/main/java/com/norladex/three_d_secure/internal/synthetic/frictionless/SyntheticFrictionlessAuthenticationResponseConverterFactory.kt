/*
 * Picks how to decode a synthetic frictionless authentication reply from its HTTP status alone.
 * Create returns one of three injected converters, and that converter then maps the body. The
 * success and failure converters ignore the body, while a 422 reply is decoded as a challenge by
 * the Gson-backed challenge converter.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.synthetic.challenge.SyntheticChallengeResponseConverter
import com.norladex.three_d_secure.internal.utils.HttpStatusCode.HTTP_OK
import com.norladex.three_d_secure.internal.utils.HttpStatusCode.HTTP_UNPROCESSABLE_ENTITY
import okhttp3.Response

internal class SyntheticFrictionlessAuthenticationResponseConverterFactory(
    private val successConverter: SyntheticFrictionlessSuccessResponseConverter,
    private val failureConverter: SyntheticFrictionlessFailureResponseConverter,
    private val challengeConverter: SyntheticChallengeResponseConverter
) : NetworkClient.ResponseConverter.Factory<SyntheticFrictionlessAuthenticationResponse> {
    override fun create(response: Response): NetworkClient.ResponseConverter<SyntheticFrictionlessAuthenticationResponse> {
        // Only the status code is read. For example, 200 yields the success converter, 422 yields
        // the challenge converter, and any other code, including 201, yields failure.
        return when(response.code) {
            HTTP_OK -> return successConverter
            HTTP_UNPROCESSABLE_ENTITY -> return challengeConverter
            else -> return failureConverter
        }
    }

    companion object Factory {
        /**
         * Builds a fresh converter for each outcome; only the challenge converter needs Gson.
         */
        fun create(gson: Gson): SyntheticFrictionlessAuthenticationResponseConverterFactory {
            return SyntheticFrictionlessAuthenticationResponseConverterFactory(
                SyntheticFrictionlessSuccessResponseConverter(),
                SyntheticFrictionlessFailureResponseConverter(),
                SyntheticChallengeResponseConverter.create(gson)
            )
        }
    }
}
