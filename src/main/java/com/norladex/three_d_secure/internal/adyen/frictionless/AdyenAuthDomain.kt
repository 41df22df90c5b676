/*
 * Holds SDK device values and an ephemeral key, mapped into a request DTO.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal data class AdyenAuthDomain(
    val sdkApplicationId: String,
    val sdkDeviceData: String,
    val sdkReferenceNumber: String,
    val sdkTransactionId: String,
    val sdkEphemeralKey: AdyenSdkEphemeralKey
)
