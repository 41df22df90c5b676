/*
 * Holds a campaign form type with its feedback result as an immutable data-class value.
 */
package app.compat

import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult
import ui.dialog.CampaignType

internal data class ClosingFormData(
    val formType: CampaignType,
    val feedbackResult: FeedbackResult,
)
