/*
 * Defines the SDK's coded exception, whose error type is derived from its code, so a caller
 * supplies only the code.
 */
package threeds.internal

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationErrorType

/**
 * SDK failure carrying an error code; the error type follows the code's family.
 */
open class SdkAuthenticationException(
    sdkErrorCode: SdkErrorCode,
    message: String? = null,
    cause: Throwable? = null
) : ChallengeException(errorTypeOf(sdkErrorCode), sdkErrorCode, message, cause)

/**
 * The checks run in order: an AuthenticationProcessErrorCode wins before any prefix test. Prefixes
 * match ignoring case. For example, "InternalError:4043" matches neither prefix and maps to
 * InternalError.
 */
private fun errorTypeOf(sdkErrorCode: SdkErrorCode): AuthenticationErrorType = when {
    sdkErrorCode is AuthenticationProcessErrorCode -> AuthenticationErrorType.AuthenticationProcessError
    sdkErrorCode.code.startsWith("ThreeDS2", ignoreCase = true) -> AuthenticationErrorType.ThreeDS2ProtocolError
    sdkErrorCode.code.startsWith("ThreeDS1", ignoreCase = true) -> AuthenticationErrorType.ThreeDS1ProtocolError
    else -> AuthenticationErrorType.InternalError
}
