/*
 * Wraps one full set of service details as a ChallengeAction for a single-service card.
 */
package predefined.ui

import app.bridge3.ChallengeAction

internal data class PredefinedUISingleServiceCardContent(val service: PredefinedUIServiceDetails): ChallengeAction()
