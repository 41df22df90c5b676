/*
 * Runs a frictionless authentication without a fingerprint and turns the outcome into one of three
 * callbacks. The caller supplies a ready-built OkHttp request. The network client sends it, and
 * the response converter factory decodes the reply into a success, unprocessable or failure
 * response. Each decoded response is routed to its matching callback. Transport errors are wrapped
 * into the same exception type as a failed response, so callers handle both through one error
 * path.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.FrictionlessWithoutFingerprintException
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintDomain
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintResponse
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintResponseConverterFactory
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.utils.exhaustive
import okhttp3.Request

/**
 * Will try to attempt to perform an authentication without a fingerprint
 * Will result in either being successful, the further challenge or an error callback
 */
internal class CheckoutAuthWithoutFingerprintInteractor(
    private val networkClient: NetworkClient,
    private val responseConverterFactory: CheckoutAuthWithoutFingerprintResponseConverterFactory
) {
    /**
     * The unprocessable case passes the decoded domain payload to the caller, so the flow can
     * continue instead of stopping. Failure carries only a fixed message.
     */
    fun tryFrictionlessWithoutFingerprintAuthentication(
        networkRequest: Request,
        onSuccess: () -> Unit,
        onUnprocessed: (CheckoutAuthWithoutFingerprintDomain) -> Unit,
        onError: (FrictionlessWithoutFingerprintException) -> Unit
    ) {
        // The call is enqueued rather than executed, so this method returns before any callback
        // runs.
        networkClient.enqueue(
            request = networkRequest,
            responseConverterFactory = responseConverterFactory,
            onResponse = {
                val exhaustive = when (it) {
                    is CheckoutAuthWithoutFingerprintResponse.Success -> {
                        onSuccess.invoke()
                    }
                    is CheckoutAuthWithoutFingerprintResponse.Unprocessable -> {
                        onUnprocessed.invoke(it.response)
                    }
                    is CheckoutAuthWithoutFingerprintResponse.Failure -> {
                        // The failure response's own contents are dropped; callers only receive
                        // the fixed message.
                        onError.invoke(
                            FrictionlessWithoutFingerprintException("Frictionless authentication failed")
                        )
                    }
                }.exhaustive
            },
            onError = {
                onError.invoke(FrictionlessWithoutFingerprintException(it))
            }
        )
    }

    /**
     * Builds the converter factory from the given Gson, so callers need only the network client
     * and Gson.
     */
    companion object Factory {
        fun create(
            networkClient: NetworkClient,
            gson: Gson
        ): CheckoutAuthWithoutFingerprintInteractor {
            return CheckoutAuthWithoutFingerprintInteractor(
                networkClient = networkClient,
                responseConverterFactory = CheckoutAuthWithoutFingerprintResponseConverterFactory.create(
                    gson
                )
            )
        }
    }
}
