/*
 * Chooses a converter for the without-fingerprint reply by HTTP status: 200 goes to success, 422
 * to the unprocess converter, and any other code to failure. Unlike the authentication factory, it
 * reads no headers and never throws while choosing. The companion create gives the unprocess
 * converter a domain mapper and the given Gson.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class CheckoutAuthWithoutFingerprintResponseConverterFactory(
    private val successConverter: CheckoutWithoutFingerprintSuccessResponseConverter,
    private val unprocessConverter: CheckoutWithoutFingerprintUnprocessResponseConverter,
    private val failureConverter: CheckoutWithoutFingerprintFailureResponseConverter
) : NetworkClient.ResponseConverter.Factory<CheckoutAuthWithoutFingerprintResponse> {

    companion object Factory {
        fun create(gson: Gson) = CheckoutAuthWithoutFingerprintResponseConverterFactory(
            CheckoutWithoutFingerprintSuccessResponseConverter(),
            CheckoutWithoutFingerprintUnprocessResponseConverter(CheckoutAuthWithoutFingerprintDomainMapper(), gson),
            CheckoutWithoutFingerprintFailureResponseConverter()
        )
    }

    override fun create(response: Response): NetworkClient.ResponseConverter<CheckoutAuthWithoutFingerprintResponse> {
        return when (response.code) {
            200 -> successConverter
            // This is the only converter built with the mapper and Gson, matching the
            // Unprocessable variant that carries the mapped domain object.
            422 -> unprocessConverter
            else -> failureConverter
        }
    }
}
