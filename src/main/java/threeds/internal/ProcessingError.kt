/*
 * Challenge outcome that reports a failure through its ChallengeException.
 */
package threeds.internal

class ProcessingError(
    val cause: ChallengeException,
) : ChallengeOutcome()
