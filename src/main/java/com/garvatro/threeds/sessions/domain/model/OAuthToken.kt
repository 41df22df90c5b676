package com.garvatro.threeds.sessions.domain.model

/**
 * Authorization token.
 *
 * @property token Authorization token string.
 * @property type Authorization token type.
 */
data class OAuthToken(val token: String, val type: String) {

    /**
     * Built once at construction: type "Bearer" and token "abc" give "Bearer abc".
     */
    val authHeader: String =
        "$type $token"
}
