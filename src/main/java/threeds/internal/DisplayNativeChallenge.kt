package threeds.internal

import ra.Challenge

/**
 * Represents the UI state where a native challenge has to be displayed.
 *
 * @param challengeData The session parameters necessary to display the native challenge
 * @param challengeViewWasSentToBackground Indicates whether the challenge view was moved to the background.
 */
data class DisplayNativeChallenge(
    val challengeData: ChallengeDataBase,
    val challengeViewWasSentToBackground: Boolean
) : ChallengeResultSource() {

    /**
     * The session params are returned as the Challenge request itself.
     */
    override fun getRequest(): Challenge = challengeData
    /**
     * Returns the background flag; onStop re-emits this state with it set to true.
     */
    override fun isChallenged(): Boolean = challengeViewWasSentToBackground
}
