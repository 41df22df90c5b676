/*
 * Holds the challenge error code strings as compile-time constants.
 */
package com.garvatro.threeds.domain.model

object ChallengeErrorCode {
    const val CHALLENGE_ERROR_CODE_101 = "101"
    const val CHALLENGE_ERROR_CODE_203 = "203"
}
