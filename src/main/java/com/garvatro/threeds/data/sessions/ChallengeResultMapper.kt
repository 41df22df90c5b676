/*
 * Converts a parsed challenge result into the domain model, turning the raw status string into a
 * typed challenge status.
 */
package com.garvatro.threeds.data.sessions

import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResult
import com.garvatro.threeds.domain.model.toThreeDS1ChallengeStatus

internal fun ThreeDS1ChallengeResultDTO.ChallengeResultDTO.toThreeDS1ChallengeResult() = ThreeDS1ChallengeResult(
    transactionId = transactionId,
    status = status.toThreeDS1ChallengeStatus()
)
