/*
 * Converts exceptions into AuthenticationError values for reporting. A ChallengeException keeps
 * its own error type and SDK error code. A SessionError, in the session variant only, reports its
 * own code with its cause's message. Everything else becomes InternalError with
 * InternalSdkError4000 and the raw exception message. toErrorMessage builds a short text form
 * instead.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.sessions.domain.model.SessionError

internal fun Exception.toAuthenticationError() = if (this is ChallengeException) {
    AuthenticationError(
        errorType = this.errorType,
        errorCode = this.sdkErrorCode.code,
        errorDescription = this.message,
        errorMessage = this.sdkErrorCode.publicMessage
    )
} else {
    // Non-challenge exceptions lose their own type; only their message survives, as the
    // description.
    AuthenticationError(
        errorType = AuthenticationErrorType.InternalError,
        errorCode = InternalSdkError4000.INSTANCE.code,
        errorDescription = this.message,
        errorMessage = InternalSdkError4000.INSTANCE.publicMessage
    )
}

/**
 * Same mapping as toAuthenticationError, wrapped as an interaction failure.
 */
internal fun Exception.toFailure() = InteractionResult.Failure(toAuthenticationError())

/**
 * Differs from toAuthenticationError only by the SessionError branch.
 */
internal fun Exception.toSessionAuthenticationError(): AuthenticationError = when (this) {
    is ChallengeException -> AuthenticationError(
        errorType = this.errorType,
        errorCode = this.sdkErrorCode.code,
        errorDescription = this.message,
        errorMessage = this.sdkErrorCode.publicMessage
    )

    // session errors report the message of their cause
    is SessionError -> AuthenticationError(
        errorType = AuthenticationErrorType.InternalError,
        errorCode = this.sdkErrorCode.code,
        errorDescription = this.cause?.message,
        errorMessage = this.sdkErrorCode.publicMessage
    )

    else -> AuthenticationError(
        errorType = AuthenticationErrorType.InternalError,
        errorCode = InternalSdkError4000.INSTANCE.code,
        errorDescription = this.message,
        errorMessage = InternalSdkError4000.INSTANCE.publicMessage
    )
}

internal fun Exception.toErrorMessage() = if (this is ChallengeException) {
    // With code C and message "timeout" this yields "C - timeout"; a null message yields C alone.
    this.message?.run {
        "${this@toErrorMessage.sdkErrorCode.code} - $this"
    } ?: this@toErrorMessage.sdkErrorCode.code
} else {
    // For other exceptions the result may be null.
    this.message
}
