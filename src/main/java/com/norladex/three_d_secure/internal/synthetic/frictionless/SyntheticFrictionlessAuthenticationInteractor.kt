/*
 * Sends a prepared frictionless-authentication request through the network client and routes the
 * converted reply to one of three callbacks. The converter factory built from Gson turns the
 * response into a SyntheticFrictionlessAuthenticationResponse. The when maps Success to onSuccess,
 * Challenge to onChallenge with its payload, and Failure to onError. Errors reported by the client
 * are wrapped in ChallengeAuthenticationException, so callers handle a single error type.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient

import okhttp3.Request

internal class SyntheticFrictionlessAuthenticationInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: SyntheticFrictionlessAuthenticationResponseConverterFactory
) {
    companion object Factory {
        fun create(networkClient: NetworkClient, gson: Gson) = SyntheticFrictionlessAuthenticationInteractor(
            networkClient = networkClient,
            responseConverterFactory = SyntheticFrictionlessAuthenticationResponseConverterFactory.create(gson)
        )
    }

    fun tryFrictionlessAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onChallenge: (SyntheticFrictionlessAuthenticationResponse.Challenge) -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit
    ) = networkClient.enqueue(
        request = networkRequest,
        responseConverterFactory =  responseConverterFactory,
        onResponse = { response ->
            when (response) {
                SyntheticFrictionlessAuthenticationResponse.Success -> onSuccess()
                is SyntheticFrictionlessAuthenticationResponse.Challenge -> onChallenge(response)
                // A Failure reply becomes an error with a fixed message, so by type alone it looks
                // the same as a client error.
                SyntheticFrictionlessAuthenticationResponse.Failure -> onError(ChallengeAuthenticationException("Frictionless authentication failed"))
            }
        },
        onError = { error -> onError(ChallengeAuthenticationException(error)) }
    )
}
