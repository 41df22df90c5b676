/*
 * Request body that Gson writes as a single transactionStatus JSON field.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.google.gson.annotations.SerializedName

data class AdyenV2ChallengeAuthenticationRequestDTO (@SerializedName("transactionStatus") private val transactionStatus: String)
