/*
 * Convert a null value or a thrown Exception into a SessionError; tryOrThrow rewraps even a
 * SessionError under its own code.
 */
package com.garvatro.threeds.sessions.domain.model

fun <T : Any> sessionsCheckNotNull(value: T?, errorCode: SessionErrorCode) =
    value ?: throw SessionError(errorCode)


fun <T : Any> tryOrThrow(errorCode: SessionErrorCode, content: () -> T) =

    try {
        content()
    } catch (e: Exception) { throw SessionError(errorCode,
        cause = e
    ) }
