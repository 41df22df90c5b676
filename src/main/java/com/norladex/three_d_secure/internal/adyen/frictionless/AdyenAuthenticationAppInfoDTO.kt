/*
 * Gson-serialized form of the 3DS SDK's app data: application id, device data, reference number,
 * transaction id, and the ephemeral public key as a nested object rather than a string.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

internal data class AdyenAuthenticationAppInfoDTO(
    @SerializedName("sdkApplicationId") val sdkApplicationId: String,
    @SerializedName("sdkDeviceData") val sdkDeviceData: String,
    @SerializedName("sdkReferenceNumber") val sdkReferenceNumber: String,
    @SerializedName("sdkTransactionId") val sdkTransactionId: String,
    @SerializedName("sdkEphemeralPublicKey") val sdkEphemeralPublicKey: AdyenSdkEphemeralKeyDTO
)
