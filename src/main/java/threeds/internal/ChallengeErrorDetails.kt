/*
 * Builds challenge exceptions whose error type follows the kind of code given: ApiError gives
 * ThreeDS1ProtocolError, ApiErrorBase gives ThreeDS2ProtocolError, and
 * AuthenticationProcessErrorCode gives AuthenticationProcessError with no cause.
 */
package threeds.internal

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationErrorType

internal open class ChallengeErrorDetails : ChallengeException {

    constructor(sdkErrorCode: ApiError, message: String?, cause: Throwable?) : super(
        AuthenticationErrorType.ThreeDS1ProtocolError,
        sdkErrorCode,
        message,
        cause
    )

    /**
     * Only this constructor defaults message and cause to null, so it can be called with the code
     * alone.
     */
    constructor(sdkErrorCode: ApiErrorBase, message: String? = null, cause: Throwable? = null) : super(
        AuthenticationErrorType.ThreeDS2ProtocolError,
        sdkErrorCode,
        message,
        cause
    )

    constructor(sdkErrorCode: AuthenticationProcessErrorCode, message: String?) : super(
        AuthenticationErrorType.AuthenticationProcessError,
        sdkErrorCode,
        message,
        null
    )

}
