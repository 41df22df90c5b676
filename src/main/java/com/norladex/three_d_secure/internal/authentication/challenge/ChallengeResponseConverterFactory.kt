/*
 * Picks how to read a challenge response from its HTTP status alone. Exactly 200 selects the
 * success converter. Any other code, even another 2xx such as 201 or 204, selects the failure
 * converter. The chosen converter then maps the body.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class ChallengeResponseConverterFactory(
    private val successResponseConverter: NetworkClient.ResponseConverter<ChallengeAuthenticationResponse>,
    private val failureResponseConverter: NetworkClient.ResponseConverter<ChallengeAuthenticationResponse>
) : NetworkClient.ResponseConverter.Factory<ChallengeAuthenticationResponse> {

    override fun create(response: Response): NetworkClient.ResponseConverter<ChallengeAuthenticationResponse> {
        return if (response.code == 200) {
            successResponseConverter
        } else {
            failureResponseConverter
        }
    }

    companion object Factory {

        /**
         * The default converters ignore the body, so with this setup the status code alone decides
         * between Success and Failure.
         */
        fun create(): ChallengeResponseConverterFactory =
            ChallengeResponseConverterFactory(
                successResponseConverter = SuccessResponseConverter(),
                failureResponseConverter = FailureResponseConverter()
            )

    }
}
