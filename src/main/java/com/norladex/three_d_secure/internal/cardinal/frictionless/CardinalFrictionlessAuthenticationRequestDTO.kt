/*
 * Request body that Gson serializes as a single referenceId JSON field.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.google.gson.annotations.SerializedName

internal data class CardinalFrictionlessAuthenticationRequestDTO(
    @SerializedName("referenceId") private val referenceId: String
)
