/*
 * Maps a session's JSON details into one data class. Status, scheme and next actions stay raw
 * strings, while certificates, directory server, ACS and links are nested DTOs. nextActions turns
 * the raw next_actions strings into enum values each time it is read.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class SessionDetailsDTO(
    @SerializedName("id") val sessionId: String,
    @SerializedName("transaction_id") val transactionId: String,
    @SerializedName("scheme") val scheme: String,
    @SerializedName("pareq") val pareq: String?,
    @SerializedName("certificates") val certificates: CertificatesDTO?,
    @SerializedName("status") val status: String,
    @SerializedName("status_reason") val statusReason: String?,
    @SerializedName("flow_type") val flowType: String?,
    @SerializedName("protocol_version") val protocolVersion: String,
    @SerializedName("next_actions") val nextActionValues: List<String>?,
    @SerializedName("ds") val ds: DsDTO?,
    @SerializedName("acs") val acs: AcsDTO?,
    @SerializedName("response_code") val responseCodeValue: String?,
    @SerializedName("response_status_reason") val responseStatusReason: String?,
    @SerializedName("_links") val links: GetSessionLinksDTO?,
    @SerializedName("encoded_ares") val encodedAres: String?,
) {

    /**
     * Recomputed on every read. Each string is matched case-insensitively against
     * SessionNextActionsDTO names, so "challenge_cardholder" gives CHALLENGE_CARDHOLDER. An
     * unknown string stays in the list as null at the same position rather than being dropped, and
     * a missing next_actions gives an empty list.
     */
    val nextActions: List<SessionNextActionsDTO?> get() {
        return nextActionValues?.map { next ->
            SessionNextActionsDTO.values().find { it.name.equals(next, ignoreCase = true) }
        } ?: emptyList()
    }
}
