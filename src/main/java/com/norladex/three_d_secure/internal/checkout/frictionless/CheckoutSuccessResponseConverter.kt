/*
 * Turns a successful network response into CheckoutAuthResponse.Success for the NetworkClient.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.ResponseBody

internal class CheckoutSuccessResponseConverter : NetworkClient.ResponseConverter<CheckoutAuthResponse> {
  /**
   * The body is never read, so any body, even null, yields the same Success value.
   */
  override fun map(body: ResponseBody?): CheckoutAuthResponse {
    return CheckoutAuthResponse.Success
  }
}
