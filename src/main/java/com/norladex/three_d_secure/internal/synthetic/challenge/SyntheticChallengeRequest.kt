/*
 * Gson-serialized challenge request body carrying one shopperAction string.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.annotations.SerializedName

data class SyntheticChallengeRequest(
        @SerializedName("shopperAction") val shopperAction: String
)
