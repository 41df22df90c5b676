/*
 * Picks a response converter for an authentication reply by HTTP status: 200 goes to the success
 * converter, 422 to the challenge converter after a Content-Type check, and any other code to the
 * failure converter. The companion create wires default converters and passes the given Gson only
 * to the challenge converter.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeResponseConverter
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class CheckoutAuthResponseConverterFactory(private val successConverter: CheckoutSuccessResponseConverter,
                                                    private val failureConverter: CheckoutFailureResponseConverter,
                                                    private val challengeConverter: CheckoutChallengeResponseConverter)
    : NetworkClient.ResponseConverter.Factory<CheckoutAuthResponse> {
    companion object Factory {
        fun create(gson: Gson): CheckoutAuthResponseConverterFactory = CheckoutAuthResponseConverterFactory(
            successConverter = CheckoutSuccessResponseConverter(),
            failureConverter = CheckoutFailureResponseConverter(),
            challengeConverter = CheckoutChallengeResponseConverter.create(gson)
        )
    }

    override fun create(response: Response): NetworkClient.ResponseConverter<CheckoutAuthResponse> {
        return when (response.code) {
            200 -> successConverter
            // A 422 is the only status whose headers are read before a converter is chosen.
            422 -> getChallengeResponseConverter(response)
            else -> failureConverter
        }
    }

    private fun getChallengeResponseConverter(response: Response): NetworkClient.ResponseConverter<CheckoutAuthResponse> {
        // A missing header becomes "N/A" rather than null, so the exception message below always
        // has a value to print.
        val contentType = response.header("Content-Type") ?: "N/A"

        // Because this is a prefix match, a header with trailing parameters, such as a charset
        // suffix, still selects the challenge converter.
        return if (contentType.startsWith(PaymentFlow.CHECKOUT.contentType)) {
            challengeConverter
        } else {
            // A 422 with any other content type throws from create instead of falling back to the
            // failure converter.
            throw UnknownContentTypeException("Unknown frictionless authentication response content type: $contentType")
        }
    }
}
