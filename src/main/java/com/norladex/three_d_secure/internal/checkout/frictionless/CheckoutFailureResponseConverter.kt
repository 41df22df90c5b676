/*
 * Turns a failed network response into CheckoutAuthResponse.Failure for the NetworkClient.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CheckoutFailureResponseConverter : NetworkClient.ResponseConverter<CheckoutAuthResponse> {
	/**
	 * The body is never read, so any body, even null, yields Failure.
	 */
	override fun map(body: ResponseBody?): CheckoutAuthResponse {
		return CheckoutAuthResponse.Failure
	}
}
