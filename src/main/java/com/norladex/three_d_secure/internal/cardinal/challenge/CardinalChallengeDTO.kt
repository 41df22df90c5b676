package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.annotations.SerializedName

/**
 * Internal DTO model for Cardinal 3DS authentication challenge payload.
 */
internal data class CardinalChallengeDTO(
    @SerializedName("payload") val payload: String,
    @SerializedName("transactionId") val transactionId: String
)
