/*
 * Wraps HTML challenge data as a result source: the data is the request, and isChallenged returns
 * the background flag.
 */
package threeds.internal

import ra.Challenge

internal data class DisplayHtmlChallenge(
    val challengeData: HtmlChallengeData,
    val challengeViewWasSentToBackground: Boolean
) : ChallengeResultSource() {
    override fun getRequest(): Challenge = challengeData
    override fun isChallenged(): Boolean = challengeViewWasSentToBackground
}
