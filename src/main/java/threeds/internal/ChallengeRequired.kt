package threeds.internal

import threeds.internal.challenge.ChallengeData

/**
 * Model signalling that a challenge is needed, with its data.
 */
internal class ChallengeRequired(val challengeData: ChallengeData) : BaseSdkModel()
