/*
 * Holds challenge HTML plus optional refresh HTML as a Challenge; data-class equality compares
 * both strings.
 */
package threeds.internal

import ra.Challenge

internal data class HtmlChallengeData(
    val challengeHTML: String,
    val refreshHTML: String?
) : Challenge()
