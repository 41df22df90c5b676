/*
 * Sends a prepared authentication request through NetworkClient and routes the parsed
 * AdyenAuthResponse to one of three callbacks. The Factory builds the response converter from a
 * Gson instance, so callers only supply the client and Gson.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class AdyenAuthInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: AdyenAuthenticationResponseConverterFactory
) {
    /**
     * A Success response calls onSuccess, and a Challenge passes its data to onChallenge. Both a
     * Failure response and a network error are wrapped in a ChallengeAuthenticationException for
     * onError.
     */
    fun tryFrictionlessAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onChallenge: (AdyenAuthResponse.Challenge) -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit
    ) {
        networkClient.enqueue(
            request = networkRequest,
            responseConverterFactory = responseConverterFactory,
            onResponse = {
                when (it) {
                    is AdyenAuthResponse.Success -> onSuccess()
                    is AdyenAuthResponse.Failure -> onError(ChallengeAuthenticationException("Frictionless authentication failed"))
                    is AdyenAuthResponse.Challenge -> onChallenge(it)
                }.exhaustive
            },
            onError = {
                onError(ChallengeAuthenticationException(it))
            }
        )
    }

    companion object Factory {
        /**
         * Wraps gson in the converter factory that the interactor uses to parse responses.
         */
        fun create(
            networkClient: NetworkClient,
            gson: Gson
        ): AdyenAuthInteractor = AdyenAuthInteractor(
            networkClient = networkClient,
            responseConverterFactory = AdyenAuthenticationResponseConverterFactory.create(gson)
        )
    }
}
