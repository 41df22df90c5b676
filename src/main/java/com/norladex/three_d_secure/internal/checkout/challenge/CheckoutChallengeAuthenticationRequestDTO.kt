package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.annotations.SerializedName

/**
 * The data transfer object for the challenge authentication request
 */
internal data class CheckoutChallengeAuthenticationRequestDTO(
    @SerializedName("transactionStatus")
    private val transactionStatus: String
)
