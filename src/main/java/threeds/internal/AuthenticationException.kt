/*
 * An exception for internal authentication errors that passes the SDK error code, message and
 * cause to ChallengeException as AuthenticationErrorType.InternalError.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationErrorType

open class AuthenticationException(
    sdkErrorCode: InternalSdkError,
    message: String? = null,
    cause: Exception? = null
) : ChallengeException(AuthenticationErrorType.InternalError, sdkErrorCode, message, cause)
