/*
 * Carries challenge fields parsed from JSON by Gson, each bound to its key by @SerializedName.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other types in this package, it is public.
 */
data class AdyenChallengeDTO(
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
