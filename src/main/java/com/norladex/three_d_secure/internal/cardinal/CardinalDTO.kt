package com.norladex.three_d_secure.internal.cardinal

import com.google.gson.annotations.SerializedName

/**
 * Gson model for a JSON object whose single `jwt` field holds a string.
 */
data class CardinalDTO(
    @SerializedName("jwt")
    val jwt: String,
)
