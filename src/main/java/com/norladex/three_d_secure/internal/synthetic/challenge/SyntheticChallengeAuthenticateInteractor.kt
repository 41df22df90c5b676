/*
 * Sends the challenge authentication call for the synthetic flow. The request builder turns the
 * request domain and the token into an HTTP request, and the shared challenge network interactor
 * performs it and routes the outcome to the success or error callback.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.authentication.challenge.ChallengeAuthenticationNetworkInteractor
import com.norladex.three_d_secure.internal.network.NetworkClient

internal class SyntheticChallengeAuthenticateInteractor(
    private val networkInteractor: ChallengeAuthenticationNetworkInteractor,
    private val requestBuilder: SyntheticChallengeAuthenticateRequestBuilder
) {

    fun authenticate(
        request: RequestDomain,
        onSuccess: () -> Unit,
        onError: (ChallengeAuthenticationException) -> Unit,
        token: String
    ) {
        // The URL comes from the request domain, while the body is built from the token alone.
        val httpRequest = requestBuilder.build(request, token)
        networkInteractor.performRequest(httpRequest, onSuccess, onError)
    }

    companion object Factory {
        /**
         * Both collaborators are built from the same client and Gson instance, and each call
         * returns a new interactor.
         */
        fun create(
            networkClient: NetworkClient,
            gson: Gson
        ): SyntheticChallengeAuthenticateInteractor = SyntheticChallengeAuthenticateInteractor(
            networkInteractor = ChallengeAuthenticationNetworkInteractor.Factory.create(networkClient),
            requestBuilder = SyntheticChallengeAuthenticateRequestBuilder.Factory.create(gson)
        )
    }
}
