/*
 * Groups a session's secret, correlation id and session id as one value.
 */
package com.garvatro.threeds.sessions.domain.model

data class SessionIdentity(
    val sessionSecret: String,
    val correlationId: String,
    val sessionId: String,
)
