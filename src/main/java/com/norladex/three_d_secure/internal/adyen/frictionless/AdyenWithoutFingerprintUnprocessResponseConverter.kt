/*
 * Turns a response body into AdyenAuthWithoutFingerprintResponse.Unprocessable. Gson parses the
 * body's character stream into AdyenAuthWithoutFingerprintDTO, and the injected domain mapper
 * turns that DTO into the challenge parameters the result carries.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.adyen.AdyenAuthWithoutFingerprintDTO
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

@Instrumented
internal class AdyenWithoutFingerprintUnprocessResponseConverter(
    private val responseMapper: AdyenAuthWithoutFingerprintDomainMapper,
    private val gson: Gson,
) : NetworkClient.ResponseConverter<AdyenAuthWithoutFingerprintResponse> {
    override fun map(body: ResponseBody?): AdyenAuthWithoutFingerprintResponse {
        // A null body fails here with MappingException before Gson is reached.
        val responseBody = body ?: throw MappingException("Missing required response body")
        val dto = gson.fromJson(responseBody.charStream(), AdyenAuthWithoutFingerprintDTO::class.java)
        // An empty body makes Gson return null, so this !! throws NullPointerException.
        val challengeParameters = responseMapper.map(dto!!)
        return AdyenAuthWithoutFingerprintResponse.Unprocessable(challengeParameters)
    }
}
