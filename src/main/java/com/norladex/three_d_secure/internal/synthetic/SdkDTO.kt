/*
 * Gson DTO with one field, name, read from the JSON key "name".
 */
package com.norladex.three_d_secure.internal.synthetic

import com.google.gson.annotations.SerializedName

internal data class SdkDTO(
    @SerializedName("name") val name: String
)
