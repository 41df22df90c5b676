/*
 * Runs a frictionless authentication request and reports its outcome through one of three
 * callbacks. The request goes to the network client together with a converter factory, which picks
 * a converter from the HTTP status. The converted response is then routed by its type, and errors
 * reported by the client are wrapped in ChallengeAuthenticationException before they reach
 * onError.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class V1FrictionlessAuthenticationInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: V1FrictionlessAuthenticationResponseConverterFactory,
) {

    /**
     * A Failure outcome is reported through onError with a fixed message, so callers get the same
     * callback for a failed authentication as for errors reported by the network client.
     */
    fun tryFrictionlessAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onChallenge: (V1FrictionlessAuthenticationResponse.Challenge) -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit,
    ) {
        networkClient.enqueue(
            request = networkRequest,
            responseConverterFactory = responseConverterFactory,
            onResponse = { authenticationResponse ->
                when (authenticationResponse) {
                    is V1FrictionlessAuthenticationResponse.Success -> onSuccess()
                    is V1FrictionlessAuthenticationResponse.Failure -> onError(ChallengeAuthenticationException("Frictionless authentication failed"))
                    is V1FrictionlessAuthenticationResponse.Challenge -> onChallenge(authenticationResponse)
                }.exhaustive
            },
            onError = {
                onError(ChallengeAuthenticationException(it))
            },
        )
    }

    companion object Factory {
        /**
         * The Gson is passed on to the converter factory, which uses it only for challenge bodies.
         */
        fun create(networkClient: NetworkClient, gson: Gson) =
            V1FrictionlessAuthenticationInteractor(
                networkClient = networkClient,
                responseConverterFactory = V1FrictionlessAuthenticationResponseConverterFactory.create(
                    gson
                )
            )
    }
}
