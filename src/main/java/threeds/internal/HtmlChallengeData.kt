package threeds.internal

import challenge.Challenge

/**
 * refreshHTML is optional. challengeHTML is always required.
 */
internal data class HtmlChallengeData(
    val challengeHTML: String,
    val refreshHTML: String?
) : Challenge()
