/*
 * Wraps a list of simple service entries as a ChallengeAction for a services card.
 */
package predefined.ui

import app.bridge3.ChallengeAction

internal data class PredefinedUIServicesCardContent(
    val services: ArrayList<PredefinedUISimpleServiceContent>
): ChallengeAction()
