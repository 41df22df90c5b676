/*
 * Runs one frictionless authentication attempt. The prepared request goes to the network client
 * together with the response converter factory, and the converted result is routed to exactly one
 * of three callbacks. Success calls onSuccess, and a Challenge is passed on unchanged so the
 * caller can present it. A Failure result and a transport error both reach onError, wrapped in a
 * ChallengeAuthenticationException. The Factory builds the converter factory from the supplied
 * Gson.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class CardinalFrictionlessAuthenticationInteractor internal constructor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: CardinalFrictionlessAuthenticationResponseConverterFactory
) {

    fun tryFrictionlessAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onChallenge: (CardinalFrictionlessAuthenticationResponse.Challenge) -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit
    ) {
        // Nothing is returned; the outcome arrives only through the callbacks, and a Failure
        // result carries no server detail, only a fixed message.
        networkClient.enqueue(
            networkRequest, responseConverterFactory,
            onResponse = { response ->
                when (response) {
                    is CardinalFrictionlessAuthenticationResponse.Success -> onSuccess()
                    is CardinalFrictionlessAuthenticationResponse.Failure -> onError(ChallengeAuthenticationException("Frictionless authentication failed"))
                    is CardinalFrictionlessAuthenticationResponse.Challenge -> onChallenge(response)
                }.exhaustive
            },
            onError = { error -> onError(ChallengeAuthenticationException(error)) }
        )
    }

    internal companion object Factory {
        fun create(networkClient: NetworkClient, gson: Gson): CardinalFrictionlessAuthenticationInteractor {
            return CardinalFrictionlessAuthenticationInteractor(
                networkClient,
                CardinalFrictionlessAuthenticationResponseConverterFactory.create(gson)
            )
        }
    }
}
