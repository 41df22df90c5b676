/*
 * Holds four string key fields that Gson reads and writes under the JSON names kty, crv, x and y.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

internal data class AdyenSdkEphemeralKeyDTO(
    @SerializedName("kty")
    val kty: String,
    @SerializedName("crv")
    val crv: String,
    @SerializedName("x")
    val x: String,
    @SerializedName("y")
    val y: String,
)
