/*
 * Defines a closed set of authentication-process errors. Each is a singleton holding a
 * machine-readable code string and a user-facing message, both passed to ApiErrorBase.
 * SerializedName makes Gson write the two properties under the keys code and message. Because the
 * class is sealed, a when expression can cover every case.
 */
package com.garvatro.threeds.domain.error

import com.google.gson.annotations.SerializedName
import threeds.ApiErrorBase

/**
 * Both properties override ApiErrorBase members, so callers typed against the base still read
 * these values.
 */
sealed class AuthenticationProcessErrorCode(
    @SerializedName("code")
    public override val code: String,
    @SerializedName("message")
    public override val publicMessage: String
) : ApiErrorBase(code, publicMessage) {

    /**
     * Marks an explicit user cancel; a challenge the user leaves unfinished is covered by
     * challenge_timeout instead.
     */
    object E1002_Challenge_cancelled : AuthenticationProcessErrorCode(
        code = "challenge_cancelled",
        publicMessage = "The authentication process was explicitly cancelled by the user."
    )

    object E1003_Challenge_timeout : AuthenticationProcessErrorCode(
        code = "challenge_timeout",
        publicMessage = "The authentication timed out whilst waiting for the user to complete the challenge."
    )

    object E1005_protocol_version_unsupported : AuthenticationProcessErrorCode(
        code = "protocol_version_unsupported",
        publicMessage = "The 3DS protocol version is not supported by the 3DS server."
    )

    /**
     * The same session ID is reused while its request is still running.
     */
    object E1006_duplicate_authentication_request : AuthenticationProcessErrorCode(
        code = "duplicate_authentication_request",
        publicMessage = "A second authentication request was made using the same session ID before the first request was completed."
    )

    /**
     * A different session ID is used while an earlier request is still running.
     */
    object E1007_concurrent_authentication_request : AuthenticationProcessErrorCode(
        code = "concurrent_authentication_request",
        publicMessage = "A second authentication request was made using a different session ID before the first request is completed."
    )

    /**
     * Covers initialisation started again before the first one completes.
     */
    object E1010_duplicate_sdk_initialised : AuthenticationProcessErrorCode(
        code = "duplicate_sdk_initialised",
        publicMessage = "A second SDK initialization request was made before the first request is completed."
    )

    /**
     * Covers calls made before initialisation.
     */
    object E1011_sdk_not_initialised : AuthenticationProcessErrorCode(
        code = "sdk_not_initialised",
        publicMessage = "The SDK was not initialized."
    )
}
