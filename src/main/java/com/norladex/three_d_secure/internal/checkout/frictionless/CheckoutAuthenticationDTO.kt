/*
 * Wraps the device channel and the nested SDK data object into one Gson-serialized body.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class CheckoutAuthenticationDTO(
  @SerializedName("deviceChannel")
  val deviceChannel: String,
  @SerializedName("sdkData")
  val sdkData: CheckoutAuthenticationAppInfoDTO
)
