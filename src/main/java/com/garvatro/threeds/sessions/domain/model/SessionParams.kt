/*
 * Sealed base holding card expiry, amount, currency, channel, callback URL and OAuth token.
 */
package com.garvatro.threeds.sessions.domain.model

sealed class SessionParams(
    val expiryMonth: Int,
    val expiryYear: Int,
    val amount: Int,
    val currency: String,
    val processingChannelId: String,
    val callbackUrl: String,
    val oAuthToken: OAuthToken
)
