package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationErrorType

/**
 * Base type for challenge failures; besides the usual message and cause, it carries an
 * authentication error type and an SDK error code.
 */
abstract class ChallengeException(

    val errorType: AuthenticationErrorType,
    val sdkErrorCode: SdkErrorCode,
    message: String?,
    cause: Throwable?
) : Exception(message, cause)
