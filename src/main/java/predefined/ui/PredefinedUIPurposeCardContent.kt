/*
 * Purpose card content that pairs examples text with vendor details.
 */
package predefined.ui

import app.bridge3.ChallengeAction

internal data class PredefinedUIPurposeCardContent(
    val examples: PredefinedUITextCardContent,
    val vendors: PredefinedUIPurposeVendorDetails
) : ChallengeAction()
