/*
 * Gson payload carrying only the device channel string, serialised under the JSON name
 * deviceChannel.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

internal data class AdyenWithoutFingerprintAuthenticationDTO(
    @SerializedName("deviceChannel")
    val deviceChannel: String,
)
