/*
 * Challenge exception tagged with AuthenticationErrorType.ConnectivityError, passing its
 * connectivity code, message and cause unchanged to the base class.
 */
package threeds.internal

import com.garvatro.threeds.domain.error.ConnectivityErrorCode
import com.garvatro.threeds.domain.model.AuthenticationErrorType

class ConnectivityError(
    sdkErrorCode: ConnectivityErrorCode,
    message: String?,
    cause: Throwable?
) : ChallengeException(
    AuthenticationErrorType.ConnectivityError,
    sdkErrorCode,
    message,
    cause
)
