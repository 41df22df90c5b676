/*
 * Turns a failure response into the Failure result without reading its body.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CheckoutWithoutFingerprintFailureResponseConverter : NetworkClient.ResponseConverter<CheckoutAuthWithoutFingerprintResponse> {
    /**
     * The body may be null or empty, since it is never read.
     */
    override fun map(body: ResponseBody?): CheckoutAuthWithoutFingerprintResponse = CheckoutAuthWithoutFingerprintResponse.Failure
}
