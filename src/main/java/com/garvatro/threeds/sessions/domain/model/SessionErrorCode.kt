/*
 * Closed set of session error codes, each a singleton object that passes a machine code and a
 * public message to ApiErrorBase2. The SerializedName annotations make Gson write these fields as
 * "code" and "message". SessionError carries one of these objects as sdkErrorCode, and the
 * sessionsCheckNotNull and tryOrThrow helpers each take one to build that error. Because the class
 * is sealed, a when over these objects can be exhaustive without an else branch.
 */
package com.garvatro.threeds.sessions.domain.model

import com.google.gson.annotations.SerializedName
import threeds.internal.ApiErrorBase2

/**
 * Both properties override members declared in ApiErrorBase2, and the same values are also handed
 * to its constructor.
 */
sealed class SessionErrorCode(
    @SerializedName("code") override val code: String,
    @SerializedName("message") override val publicMessage: String,
) : ApiErrorBase2(code, publicMessage) {

    object E1000_Invalid_session_id : SessionErrorCode(
        code = "invalid_session_id",
        publicMessage = "An invalid session ID was provided. This typically corresponds " +
                "to an HTTP 404 response from the Sessions API.",
    )

    object E1001_Invalid_session_secret : SessionErrorCode(
        code = "invalid_session_secret",
        publicMessage = "A sessions API resource was requested without valid authentication credentials. " +
                "This can occur when an invalid session secret is provided.",
    )

    /**
     * Transport-level failures; like the two codes above, their codes are bare snake_case strings
     * with no numeric part.
     */
    object E2001_connection_failed : SessionErrorCode(
        code = "connection_failed",
        publicMessage = "Internet connection failed.",
    )

    object E2006_certificate_transparency_checks_failed : SessionErrorCode(
        code = "certificate_transparency_checks_failed",
        publicMessage = "A critical certificate transparency check failed, preventing a secure connection.",
    )

    /**
     * From here on, each code is "ThreeDS2ProtocolError:" followed by the same number that appears
     * in the object's name, e.g. E3501 maps to "ThreeDS2ProtocolError:3501".
     */
    object E3501_Session_API_Server_Error : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3501",
        publicMessage = "An error was reported by the 3DS Server.",
    )

    /**
     * Codes 3502 through 3508 all share one public message, so only the code tells a caller which
     * validation step failed.
     */
    object E3502_Session_API_Response_Processing_Error : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3502",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3503_Session_API_Malformed_JSON : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3503",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3504_Session_API_NO_DATA : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3504",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3505_CA_Root_Certificate_missing : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3505",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3506_Malformed_ACS_Signed_content_JSON : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3506",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3507_Malformed_ACS_Signed_content_JWS : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3507",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    object E3508_ACS_Signed_content_Certificate_error : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3508",
        publicMessage = "A response from the 3DS Server could not be validated.",
    )

    /**
     * From 3509 on, every object shares a second generic message; the numbers are not contiguous,
     * running 3509 to 3514, then 3518, then 3564.
     */
    object E3509_ACS_Public_key_validation_failed : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3509",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3510_ACS_Public_key_is_invalid : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3510",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3511_Malformed_DS_certificate : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3511",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3512_EC_Pubkey_not_in_DS_certificate : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3512",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3513_RSA_Pubkey_not_in_DS_certificate : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3513",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3514_Unknown_key_type_in_DS_certificate : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3514",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    object E3518_ACS_Signed_content_validation_failed : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3518",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

    /**
     * Last member; adding another object means exhaustive when expressions over SessionErrorCode
     * need a new branch.
     */
    object E3564_Invalid_AcsSignedContent : SessionErrorCode(
        code = "ThreeDS2ProtocolError:3564",
        publicMessage = "The SDK identified an error in the 3D Secure process.",
    )

}
