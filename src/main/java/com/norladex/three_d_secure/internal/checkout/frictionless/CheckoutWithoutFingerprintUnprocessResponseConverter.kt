/*
 * Turns a response body into an Unprocessable result: Gson parses the JSON into
 * CheckoutAuthWithoutFingerprintDTO, the domain mapper converts that, and the result wraps the
 * domain value.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CheckoutWithoutFingerprintUnprocessResponseConverter(
    private val responseMapper: CheckoutAuthWithoutFingerprintDomainMapper,
    private val gson: Gson
) : NetworkClient.ResponseConverter<CheckoutAuthWithoutFingerprintResponse> {

    override fun map(body: ResponseBody?): CheckoutAuthWithoutFingerprintResponse {
        // A null body cannot be parsed, so it fails with MappingException rather than yielding a
        // result.
        if (body == null) throw MappingException("Missing required response body")
        val response = gson.fromJson(body.charStream(), CheckoutAuthWithoutFingerprintDTO::class.java)
        val domain = responseMapper.map(response)
        return CheckoutAuthWithoutFingerprintResponse.Unprocessable(domain)
    }
}
