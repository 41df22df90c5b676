/*
 * Pairs a challenge error with the SDK exception that caused it.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeError

class ChallengeErrorResult(
  val challengeError: ChallengeError,
  val cause: SdkAuthenticationException
) : AcsResponseResult()
