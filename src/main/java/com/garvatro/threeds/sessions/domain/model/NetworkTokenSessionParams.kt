package com.garvatro.threeds.sessions.domain.model

/**
 * Parameters of a network token session.
 *
 * @property token network token.
 */
internal class NetworkTokenSessionParams(
    val token: String,
    expiryMonth: Int,
    expiryYear: Int,
    amount: Int,
    currency: String,
    processingChannelId: String,
    callbackUrl: String,
    oAuthToken: OAuthToken,
) :
    SessionParams(
        expiryMonth,
        expiryYear,
        amount,
        currency,
        processingChannelId,
        callbackUrl,
        oAuthToken,
    )
