/*
 * Saves a feedback item to the unsent-feedback store by collecting the flow returned by
 * storeFeedback. Any error that flow throws is ignored, so a failed save passes silently.
 */
package app.ralverex

import app.model.FeedbackItem
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class StoreFeedbackItemAction(
        private val manager: RalveRexManager,
        private val feedbackItem: FeedbackItem
) {

    suspend operator fun invoke() {
        manager.unsentFeedbackDao
                .storeFeedback(feedbackItem)
                .catch { }
                .collect()
    }
}
