/*
 * Response converter that never reads the body, accepting null too, and always returns the Success
 * case of AdyenAuthWithoutFingerprintResponse.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class AdyenWithoutFingerprintSuccessResponseConverter : NetworkClient.ResponseConverter<AdyenAuthWithoutFingerprintResponse> {
    override fun map(body: ResponseBody?): AdyenAuthWithoutFingerprintResponse = AdyenAuthWithoutFingerprintResponse.Success
}
