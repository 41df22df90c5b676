/*
 * Runs the challenge step for requests that need no extra challenge data. The HTTP request is
 * built from the request domain alone and handed to the network interactor, with the caller's
 * callbacks passed through unchanged.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.network.NetworkClient

internal class V1ChallengeAuthenticationInteractor(
    private val networkInteractor: ChallengeAuthenticationNetworkInteractor,
    private val requestBuilder: V1ChallengeAuthenticationRequestBuilder
) {

    fun authenticate(request: RequestDomain, onSuccess: () -> Unit, onError: (ChallengeAuthenticationException) -> Unit) {
        val authenticationRequest = requestBuilder.build(request)
        networkInteractor.performRequest(authenticationRequest, onSuccess, onError)
    }

    companion object Factory {

        /**
         * Each call creates its own network interactor and request builder, so separate instances
         * share only the given network client.
         */
        fun create(networkClient: NetworkClient): V1ChallengeAuthenticationInteractor =
            V1ChallengeAuthenticationInteractor(
                networkInteractor = ChallengeAuthenticationNetworkInteractor.create(networkClient),
                requestBuilder = V1ChallengeAuthenticationRequestBuilder.create()
            )

    }
}
