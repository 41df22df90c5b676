/*
 * Sends a prepared frictionless authentication request through the network client and routes the
 * converted outcome to one of three callbacks. The response converter factory decides the outcome
 * from the HTTP status, so this class only dispatches it. The Factory builds that converter
 * factory from the supplied Gson.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.FrictionlessWithoutFingerprintException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

internal class AdyenAuthWithoutFingerprintInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: AdyenAuthWithoutFingerprintResponseConverterFactory
) {

    fun tryFrictionlessWithoutFingerprintAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onUnprocessed: (AdyenAuthWithoutFingerprintDomain) -> Unit,
        onError: (FrictionlessWithoutFingerprintException) -> Unit
    ) {
        // Each converted outcome reaches one callback. A Failure outcome becomes an exception with
        // a fixed message, while a transport error from the client is wrapped in the same
        // exception type.
        networkClient.enqueue(
            request = networkRequest,
            responseConverterFactory = responseConverterFactory,
            onResponse = { response ->
                when (response) {
                    is AdyenAuthWithoutFingerprintResponse.Success -> onSuccess()
                    is AdyenAuthWithoutFingerprintResponse.Unprocessable -> onUnprocessed(response.response)
                    is AdyenAuthWithoutFingerprintResponse.Failure -> onError(
                        FrictionlessWithoutFingerprintException("Frictionless authentication failed")
                    )
                }.exhaustive
            },
            onError = { error ->
                onError(FrictionlessWithoutFingerprintException(error))
            }
        )
    }

    companion object Factory {
        fun create(networkClient: NetworkClient, gson: Gson) =
            AdyenAuthWithoutFingerprintInteractor(
                networkClient = networkClient,
                responseConverterFactory = AdyenAuthWithoutFingerprintResponseConverterFactory.create(gson)
            )
    }
}
