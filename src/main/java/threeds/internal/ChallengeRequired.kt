/*
 * SDK model saying a challenge is needed, carrying its Challenge data.
 */
package threeds.internal

import ra.Challenge

internal class ChallengeRequired(val challengeData: Challenge) : BaseSdkModel()
