/*
 * Response converter that ignores the body, even a null one, and always yields
 * AdyenAuthResponse.Success for the network client.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class AdyenSuccessResponseConverter : NetworkClient.ResponseConverter<AdyenAuthResponse> {
    override fun map(body: ResponseBody?): AdyenAuthResponse = AdyenAuthResponse.Success
}
