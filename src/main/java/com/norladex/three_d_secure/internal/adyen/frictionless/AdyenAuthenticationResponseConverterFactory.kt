/*
 * Chooses how an Adyen frictionless authentication HTTP response is decoded, picking a converter
 * by status code and, for challenges, by Content-Type. The companion builds the three converters
 * from one Gson. The instance create(response) is then called for each response and returns one of
 * those same converter objects, so they are shared across calls.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeResponseConverter
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.Response

internal class AdyenAuthenticationResponseConverterFactory(
    private val successConverter: AdyenSuccessResponseConverter,
    private val failureConverter: AdyenFailureResponseConverter,
    private val challengeConverter: AdyenChallengeResponseConverter
) : NetworkClient.ResponseConverter.Factory<AdyenAuthResponse> {

    companion object Factory {
        fun create(gson: Gson): AdyenAuthenticationResponseConverterFactory =
            AdyenAuthenticationResponseConverterFactory(
                successConverter = AdyenSuccessResponseConverter(),
                failureConverter = AdyenFailureResponseConverter(),
                challengeConverter = AdyenChallengeResponseConverter.create(gson)
            )
    }

    /**
     * For example, a 200 goes to the success converter and a 422 goes to the Content-Type check.
     * Any other code, such as 400 or 500, gets the failure converter.
     */
    override fun create(response: Response): NetworkClient.ResponseConverter<AdyenAuthResponse> {
        return when (response.code) {
            200 -> successConverter
            // 422 means the authentication needs a challenge
            422 -> getChallengeResponseConverter(response)
            else -> failureConverter
        }
    }

    private fun getChallengeResponseConverter(response: Response): NetworkClient.ResponseConverter<AdyenAuthResponse> {
        // A missing header falls back to "N/A" so the exception message still shows what was
        // received.
        val contentType = response.header("Content-Type") ?: "N/A"
        return when {
            // A prefix match lets parameters such as a charset follow the media type. Any other
            // content type aborts with UnknownContentTypeException rather than producing Failure.
            contentType.startsWith(PaymentFlow.ADYEN_V2.contentType) -> challengeConverter
            else -> throw UnknownContentTypeException("Unknown frictionless authentication response content type: $contentType")
        }
    }
}
