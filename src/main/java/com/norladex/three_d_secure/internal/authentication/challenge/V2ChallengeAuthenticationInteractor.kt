/*
 * Runs the challenge step for flows that need extra data of type T. The generic request builder
 * combines the request domain with that data into an HTTP request. The network interactor then
 * sends it, passing the success and error callbacks straight through. The companion has three
 * factory methods. Each fixes T to one challenge-request type and pairs a newly created network
 * interactor with the matching request builder, which is given the supplied Gson instance.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenV2ChallengeAuthenticationRequestBuilder
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalV2ChallengeAuthenticationRequestBuilder
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeAuthenticationRequestBuilder
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.network.NetworkClient

/**
 * T appears only as an input, to the builder and to authenticate, which is why it can be declared
 * in.
 */
internal class V2ChallengeAuthenticationInteractor<in T : ChallengedAuthenticationRequest>(
    private val networkInteractor: ChallengeAuthenticationNetworkInteractor,
    private val requestBuilder: ChallengedAuthenticateRequestBuilder<T>
) {

    /**
     * The type of requestData is tied to the builder chosen at creation, so the typed factories
     * stop a mismatched data object at compile time.
     */
    fun authenticate(request: RequestDomain, requestData: T, onSuccess: () -> Unit, onError: (ChallengeAuthenticationException) -> Unit) {
        val authenticationRequest = requestBuilder.build(request, requestData)
        networkInteractor.performRequest(authenticationRequest, onSuccess, onError)
    }

    companion object Factory {

        /**
         * The return type fixes T, so callers can pass only the matching request data to
         * authenticate.
         */
        fun createForAdyen(networkClient: NetworkClient, gson: Gson): V2ChallengeAuthenticationInteractor<AdyenChallengedAuthenticationRequest> =
            V2ChallengeAuthenticationInteractor(
                networkInteractor = ChallengeAuthenticationNetworkInteractor.create(networkClient),
                requestBuilder = AdyenV2ChallengeAuthenticationRequestBuilder.create(gson)
            )

        fun createForCardinal(networkClient: NetworkClient, gson: Gson): V2ChallengeAuthenticationInteractor<CardinalChallengedAuthenticationRequest> =
            V2ChallengeAuthenticationInteractor(
                networkInteractor = ChallengeAuthenticationNetworkInteractor.create(networkClient),
                requestBuilder = CardinalV2ChallengeAuthenticationRequestBuilder.create(gson)
            )

        fun createForCheckout(networkClient: NetworkClient, gson: Gson): V2ChallengeAuthenticationInteractor<CheckoutChallengedAuthenticationRequest> =
            V2ChallengeAuthenticationInteractor(
                networkInteractor = ChallengeAuthenticationNetworkInteractor.create(networkClient),
                requestBuilder = CheckoutChallengeAuthenticationRequestBuilder.create(gson)
            )

    }

}
