package com.garvatro.threeds.domain.model

/** Status of a 3DS1 challenge; matched by name, anything else is UNKNOWN. */
enum class ThreeDS1ChallengeStatus {
    APPROVED,
    ATTEMPTED,
    UNAVAILABLE,
    UNKNOWN
}
