/*
 * Pairs a non-null ACS URL with the challenge HTML, both required.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeResponse(
    val acsUrl: String,
    val challengeHTML: String
)
