/*
 * Carries SDK identifiers, device data, ephemeral key and message version;
 * CheckoutAuthRequestMapper builds the request DTO from it.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal data class CheckoutAuthDomain(
    val sdkApplicationId: String,
    val sdkDeviceData: String,
    val sdkReferenceNumber: String,
    val sdkTransactionId: String,
    val sdkEphemeralKey: CheckoutSdkEphemeralKey,
    val messageVersion: String
)
