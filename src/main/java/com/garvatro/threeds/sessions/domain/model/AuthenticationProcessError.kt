package com.garvatro.threeds.sessions.domain.model

/**
 * Occurs when the 3DS authentication process has a problem.
 */

internal class AuthenticationProcessError(
    sdkErrorCode: SessionErrorCode,
    message: String? = null,
    cause: Throwable? = null,
) : SessionError(sdkErrorCode, message, cause)
