/*
 * Holds the six string fields of a payment action; each SerializedName binds its property to the
 * matching JSON key when Gson reads or writes it.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class Action(
    @SerializedName("token")
    val token: String,
    @SerializedName("paymentData")
    val paymentData: String,
    @SerializedName("authorisationToken")
    val authorisationToken: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("subtype")
    val subtype: String,
    @SerializedName("paymentMethodType")
    val paymentMethodType: String
)
