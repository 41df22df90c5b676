/*
 * Success holds a non-null value; Failure, typed Nothing, fits any result type.
 */
package com.garvatro.threeds.sessions.domain.model

internal sealed class SessionsResult<out S> {

    data class Success<out R : Any>(val result: R) : SessionsResult<R>()

    data class Failure(val error: SessionError) : SessionsResult<Nothing>()
}
