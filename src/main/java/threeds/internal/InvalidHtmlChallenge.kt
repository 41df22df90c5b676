/*
 * ChallengeAction holding the base URL, HTTP method and message of an HTML challenge.
 */
package threeds.internal

import app.bridge3.ChallengeAction

internal data class InvalidHtmlChallenge(
    val baseUrl: String,
    val httpMethod: String,
    val message: String
) : ChallengeAction()
