/*
 * Gson-mapped data class with six string fields; each SerializedName key matches its Kotlin
 * property name exactly.
 */
package com.norladex.three_d_secure.internal.adyen

import com.google.gson.annotations.SerializedName

internal data class Action(
    @SerializedName("token") val token: String,
    @SerializedName("paymentData") val paymentData: String,
    @SerializedName("authorisationToken") val authorisationToken: String,
    @SerializedName("type") val type: String,
    @SerializedName("subtype") val subtype: String,
    @SerializedName("paymentMethodType") val paymentMethodType: String,
)
