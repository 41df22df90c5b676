package threeds.internal

import challenge.Challenge

data class DisplayHtmlChallenge(
    val challengeData: HtmlChallengeData,
    val challengeViewWasSentToBackground: Boolean
) : ChallengeResultSource() {
    override val request: Challenge get() = challengeData
    /**
     * Mirrors challengeViewWasSentToBackground directly; the request is the challenge data itself.
     */
    override val isChallenged: Boolean get() = challengeViewWasSentToBackground
}
