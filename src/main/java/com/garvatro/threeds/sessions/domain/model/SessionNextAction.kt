package com.garvatro.threeds.sessions.domain.model

/** What a session expects next; UNEXPECTED stands for any value the SDK does not know. */
enum class SessionNextAction {
    COLLECT_CHANNEL_DATA,
    ISSUER_FINGERPRINT,
    CHALLENGE_CARDHOLDER,
    REDIRECT_CARDHOLDER,
    AUTHENTICATE,
    COMPLETE,
    UNEXPECTED
}
