/*
 * Gson-mapped challenge record pairing a payload string with its transaction ID.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.annotations.SerializedName

internal data class SyntheticChallengeDTO(
    @SerializedName("payload")
    val payload: String,
    @SerializedName("transactionId")
    val transactionId: String
)
