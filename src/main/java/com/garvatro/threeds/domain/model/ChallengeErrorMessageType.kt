package com.garvatro.threeds.domain.model

/** Message type an ACS error refers to. */
enum class ChallengeErrorMessageType {
    CHALLENGE_REQUEST,
    CHALLENGE_RESPONSE,
    ERROR,
    RESULTS_REQUEST,
    RESULTS_RESPONSE,
    PREPARATION_REQUEST,
    PREPARATION_RESPONSE,
    AUTHENTICATION_REQUEST,
    AUTHENTICATION_RESPONSE
}
