package com.garvatro.threeds.sessions.domain.model

/**
 * Parameters of a card session.
 *
 * @property number card number.
 */
internal class CardSessionParams(
    val number: String,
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
        oAuthToken
    )
