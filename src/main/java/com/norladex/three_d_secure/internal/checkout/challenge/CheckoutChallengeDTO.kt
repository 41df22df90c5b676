package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.annotations.SerializedName

/**
 * The data transfer object for the challenge request
 */
internal data class CheckoutChallengeDTO(
    @SerializedName("specificationVersion")
    val specificationVersion: String,
    @SerializedName("threeDSecureServerTransId")
    val threeDSecureServerTransId: String,
    @SerializedName("transactionId")
    val transactionId: String,
    @SerializedName("acsReferenceNumber")
    val acsReferenceNumber: String,
    @SerializedName("acsSignedContent")
    val acsSignedContent: String
)
