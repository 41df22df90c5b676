/*
 * Holds the JWK-style ephemeral key members (kty, crv, x, y) that Gson parses from the SDK's JSON
 * string.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class CheckoutSdkEphemeralKey(
  @SerializedName("kty")
  val kty: String,
  @SerializedName("crv")
  val crv: String,
  @SerializedName("x")
  val x: String,
  @SerializedName("y")
  val y: String
)
