/*
 * Chooses a response converter by HTTP status code so the network client can turn a raw OkHttp
 * response into one of the three outcomes. The companion builds the converters, giving only the
 * unprocessable one the mapper and Gson.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.network.NetworkClient
import java.net.HttpURLConnection
import okhttp3.Response

internal class AdyenAuthWithoutFingerprintResponseConverterFactory(
    private val successConverter: AdyenWithoutFingerprintSuccessResponseConverter,
    private val unprocessConverter: AdyenWithoutFingerprintUnprocessResponseConverter,
    private val failureConverter: AdyenWithoutFingerprintFailureResponseConverter
) : NetworkClient.ResponseConverter.Factory<AdyenAuthWithoutFingerprintResponse> {

    override fun create(
        response: Response
    ): NetworkClient.ResponseConverter<AdyenAuthWithoutFingerprintResponse> {

        // For example, 200 selects the success converter and 422 the unprocessable one, while 201,
        // 404 or 500 all fall to the failure converter, since only these two codes are matched.
        return when (response.code) {
            HttpURLConnection.HTTP_OK -> {
                successConverter
            }
            // 422 Unprocessable Entity
            422 -> {
                unprocessConverter
            }
            else -> {
                failureConverter
            }
        }
    }

    companion object Factory {
        fun create(
            gson: Gson
        ): AdyenAuthWithoutFingerprintResponseConverterFactory {

            val mapper = AdyenAuthWithoutFingerprintDomainMapper()

            return AdyenAuthWithoutFingerprintResponseConverterFactory(
                successConverter = AdyenWithoutFingerprintSuccessResponseConverter(),
                unprocessConverter = AdyenWithoutFingerprintUnprocessResponseConverter(mapper, gson),
                failureConverter = AdyenWithoutFingerprintFailureResponseConverter()
            )
        }
    }
}
