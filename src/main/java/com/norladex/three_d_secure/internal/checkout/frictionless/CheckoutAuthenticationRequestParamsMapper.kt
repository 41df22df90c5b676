/*
 * Builds a CheckoutAuthDomain from the SDK's authentication request parameters, copying the app
 * ID, device data, reference number, transaction ID and message version across unchanged.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.garvatro.threeds.standalone.models.AuthenticationRequestParameters
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class CheckoutAuthenticationRequestParamsMapper(private val gson: Gson) {
  /**
   * sdkEphemeralPublicKey comes in as a JSON string, so Gson parses it into a
   * CheckoutSdkEphemeralKey with kty, crv, x and y; malformed JSON makes fromJson throw
   * JsonSyntaxException.
   */
  fun map(configurationParams: AuthenticationRequestParameters) = CheckoutAuthDomain(
    sdkApplicationId = configurationParams.sdkAppId,
    sdkDeviceData = configurationParams.deviceData,
    sdkReferenceNumber = configurationParams.sdkReferenceNumber,
    sdkTransactionId = configurationParams.sdkTransactionId,
    sdkEphemeralKey = gson.fromJson(
      configurationParams.sdkEphemeralPublicKey,
      CheckoutSdkEphemeralKey::class.java
    ),
    messageVersion = configurationParams.messageVersion
  )
}
