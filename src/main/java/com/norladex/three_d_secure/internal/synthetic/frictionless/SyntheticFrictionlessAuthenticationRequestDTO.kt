/*
 * Gson request body. SerializedName fixes the JSON keys, and deviceChannel defaults to "app" when
 * it is not passed.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.google.gson.annotations.SerializedName

internal data class SyntheticFrictionlessAuthenticationRequestDTO(
    @SerializedName("referenceId")
    private val referenceId: String,
    @SerializedName("deviceChannel")
    private val deviceChannel: String = "app"
)
