/*
 * Gson model of the ACS section of a session response, mapping snake_case JSON keys to fields.
 */
package com.garvatro.threeds.sessions.data.model

import com.google.gson.annotations.SerializedName

/**
 * The last five fields are nullable and default to an empty string when built from Kotlin.
 */
internal data class AcsDTO(
    @SerializedName("reference_number") val referenceNumber: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("signed_content") val signedContent: String?,

    @SerializedName("authentication_type")
    val authenticationType: String? = "",

    @SerializedName("authentication_method")
    val authenticationMethod: String? = "",

    @SerializedName("challenge_cancel_reason")
    val challengeCancelReason: String? = "",

    @SerializedName("interface")
    val uiInterface: String? = "",

    @SerializedName("ui_template")
    val uiTemplate: String? = "",
)
