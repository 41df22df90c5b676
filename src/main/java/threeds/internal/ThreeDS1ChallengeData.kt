package threeds.internal

import ra.Challenge

/**
 * Data required to perform a 3DS v1 challenge.
 */
data class ThreeDS1ChallengeData(
    val baseUrl: String,
    val challengeHTML: String
) : Challenge()
