/*
 * Converter for responses that are neither 200 nor 422; it ignores the body, even when null, and
 * always returns the single Failure value.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class AdyenFailureResponseConverter: NetworkClient.ResponseConverter<AdyenAuthResponse> {
    override fun map(body: ResponseBody?): AdyenAuthResponse {
        return AdyenAuthResponse.Failure
    }
}
