/*
 * Carries the same four JWK members as CheckoutSdkEphemeralKey, shaped for nesting in the outgoing
 * app info.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class CheckoutSdkEphemeralKeyDTO(
	@SerializedName("kty")
	val kty: String,
	@SerializedName("crv")
	val crv: String,
	@SerializedName("x")
	val x: String,
	@SerializedName("y")
	val y: String
)
