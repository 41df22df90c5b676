/*
 * The ephemeral public key in JSON Web Key form: key type, curve name, and the x and y
 * coordinates.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

data class AdyenSdkEphemeralKey(
    @SerializedName("kty") val kty: String,
    @SerializedName("crv") val crv: String,
    @SerializedName("x") val x: String,
    @SerializedName("y") val y: String
)
