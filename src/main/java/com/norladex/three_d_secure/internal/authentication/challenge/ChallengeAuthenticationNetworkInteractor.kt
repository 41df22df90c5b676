/*
 * Sends a built challenge request through NetworkClient and turns the outcome into one of two
 * callbacks. The injected converter factory maps each HTTP response to Success or Failure. Success
 * calls onSuccess. Failure and client-reported errors both reach onError as a
 * ChallengeAuthenticationException.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class ChallengeAuthenticationNetworkInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: NetworkClient.ResponseConverter.Factory<ChallengeAuthenticationResponse>
) {

    fun performRequest(request: Request, onSuccess: () -> Unit, onError: (ChallengeAuthenticationException) -> Unit) {
        networkClient.enqueue(
            request = request,
            responseConverterFactory = responseConverterFactory,
            onResponse = { response ->
                when (response) {
                    is ChallengeAuthenticationResponse.Success -> {
                        // The response body is never read on this path, so a 200 reply counts as
                        // success whatever it contains.
                        onSuccess()
                    }
                    is ChallengeAuthenticationResponse.Failure -> {
                        // With the default converter factory, any status other than 200 (for
                        // example 404) ends here, and the fixed message carries no status or body
                        // detail.
                        onError(ChallengeAuthenticationException("Challenge authentication failed"))
                    }
                }.exhaustive
            },
            onError = {
                onError(ChallengeAuthenticationException(it))
            }
        )
    }

    companion object Factory {

        /**
         * Uses the default challenge converter factory, so callers supply only the client.
         */
        fun create(networkClient: NetworkClient): ChallengeAuthenticationNetworkInteractor =
            ChallengeAuthenticationNetworkInteractor(
                networkClient = networkClient,
                responseConverterFactory = ChallengeResponseConverterFactory.create()
            )

    }

}
