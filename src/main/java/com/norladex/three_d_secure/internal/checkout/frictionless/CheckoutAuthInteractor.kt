/*
 * Sends a prepared authentication request through NetworkClient and routes the result to one of
 * three callbacks. The converter factory, made from a Gson by Factory.create, turns the response
 * into a CheckoutAuthResponse. A Success calls onSuccess and a Challenge is passed to onChallenge.
 * A Failure response and a client error both reach onError as a ChallengeAuthenticationException.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class CheckoutAuthInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: CheckoutAuthResponseConverterFactory
) {

    fun tryFrictionlessAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onChallenge: (CheckoutAuthResponse.Challenge) -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit
    ) {
        networkClient.enqueue(
            networkRequest,
            responseConverterFactory,
            { response ->
                when (response) {
                    is CheckoutAuthResponse.Success -> onSuccess.invoke()
                    is CheckoutAuthResponse.Failure -> onError.invoke(ChallengeAuthenticationException("Frictionless authentication failed"))
                    is CheckoutAuthResponse.Challenge -> onChallenge.invoke(response)
                }.exhaustive
            },
            {
                // The client's error is wrapped, so callers handle it through the same exception
                // type as a Failure response.
                onError (ChallengeAuthenticationException(it))
            }
        )
    }

    companion object Factory {
        fun create(networkClient: NetworkClient, gson: Gson): CheckoutAuthInteractor {
            return CheckoutAuthInteractor(networkClient, CheckoutAuthResponseConverterFactory.create(gson))
        }
    }
}
