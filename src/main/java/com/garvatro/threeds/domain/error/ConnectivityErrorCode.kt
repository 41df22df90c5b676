/*
 * Defines network failures in the same pattern: each singleton holds a code and a message for
 * ApiErrorBase, which Gson writes under code and message.
 */
package com.garvatro.threeds.domain.error

import com.google.gson.annotations.SerializedName
import threeds.ApiErrorBase

sealed class ConnectivityErrorCode(
    @SerializedName("code")
    public override val code: String,
    @SerializedName("message")
    public override val publicMessage: String
) : ApiErrorBase(code, publicMessage) {

    object E2001_connection_failed : ConnectivityErrorCode(
        code = "connection_failed",
        publicMessage = "Internet connection failed."
    )

    object E2002_connection_timeout : ConnectivityErrorCode(
        code = "connection_timeout",
        publicMessage = "Internet connection timeout."
    )

    /**
     * Kept apart from connection_failed so callers can tell a failed certificate transparency
     * check from a plain network outage.
     */
    object E2006_certificate_transparency_checks_failed : ConnectivityErrorCode(
        code = "certificate_transparency_checks_failed",
        publicMessage = "A critical certificate transparency check failed, preventing a secure connection."
    )
}
