package threeds.internal

/** The result of one challenge exchange with the ACS. */
typealias ChallengeOutcome = AcsResponseResult
