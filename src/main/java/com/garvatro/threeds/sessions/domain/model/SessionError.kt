/*
 * Exception that carries a SessionErrorCode alongside the optional message and cause.
 */
package com.garvatro.threeds.sessions.domain.model

internal open class SessionError(
    val sdkErrorCode: SessionErrorCode,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause)
