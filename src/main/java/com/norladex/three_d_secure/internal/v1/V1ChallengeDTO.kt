package com.norladex.three_d_secure.internal.v1

import com.google.gson.annotations.SerializedName

/**
 * Represents the Challenge object of the V1 challenge response.
 */
internal data class V1ChallengeDTO(
    @SerializedName("terminationUri") val terminationUri: String,
    @SerializedName("issuerUrl") val issuerUrl: String,
    @SerializedName("payload") val payload: String,
    @SerializedName("transactionId") val transactionId: String
)
