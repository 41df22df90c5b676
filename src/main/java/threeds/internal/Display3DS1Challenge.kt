package threeds.internal

import ra.Challenge

/**
 * Represents the UI state where a 3DS1 challenge has to be displayed.
 *
 * @param challengeData the session parameters necessary to display the challenge
 * @param challengeViewWasSentToBackground Indicates whether the challenge view was moved to the background.
 */
data class Display3DS1Challenge(
    val challengeData: ThreeDS1ChallengeData,
    val challengeViewWasSentToBackground: Boolean
) : ChallengeResultSource() {

    /**
     * The 3DS1 challenge data is returned as the Challenge request itself.
     */
    override fun getRequest(): Challenge = challengeData
    /**
     * Returns the background flag; onStop re-emits this state with it set to true.
     */
    override fun isChallenged(): Boolean = challengeViewWasSentToBackground
}
