/*
 * Holds a session ID, a session secret and a scheme, all plain strings.
 */
package com.garvatro.threeds.domain.model

data class AuthenticationParameters(
    val sessionId: String,
    val sessionSecret: String,
    val scheme: String
)
