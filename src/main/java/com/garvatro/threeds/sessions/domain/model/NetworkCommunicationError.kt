package com.garvatro.threeds.sessions.domain.model

/**
 * Occurs when a network communication problem occurs.
 */

internal class NetworkCommunicationError(
    sdkErrorCode: SessionErrorCode,
    message: String? = null,
    cause: Throwable? = null,
) : SessionError(sdkErrorCode, message, cause)
