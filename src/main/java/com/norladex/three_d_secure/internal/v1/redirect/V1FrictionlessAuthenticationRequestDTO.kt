/*
 * Gson writes the single field as deviceChannel in the request JSON.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.google.gson.annotations.SerializedName

data class V1FrictionlessAuthenticationRequestDTO(
    @SerializedName("deviceChannel")
    private val deviceChannel: String,
)
