/*
 * Holds the SDK application, device and transaction data that Gson writes as JSON, with each
 * property under its @SerializedName key.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

/**
 * The ephemeral public key is written as a nested JSON object rather than a string, and
 * sdkUiElements is written as a JSON array.
 */
data class CheckoutAuthenticationAppInfoDTO(
	@SerializedName("sdkApplicationId")
	val sdkApplicationId: String,
	@SerializedName("sdkMaxTimeout")
	val sdkMaxTimeout: Int,
	@SerializedName("sdkDeviceData")
	val sdkDeviceData: String,
	@SerializedName("sdkReferenceNumber")
	val sdkReferenceNumber: String,
	@SerializedName("sdkTransactionId")
	val sdkTransactionId: String,
	@SerializedName("sdkEphemeralPublicKey")
	val sdkEphemeralPublicKey: CheckoutSdkEphemeralKeyDTO,
	@SerializedName("sdkInterfaceType")
	val sdkInterfaceType: String,
	@SerializedName("sdkUiElements")
	val sdkUiElements: List<String>
)
