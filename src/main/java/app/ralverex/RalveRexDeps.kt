/*
 * Groups the submission service and the unsent-feedback store so they can be passed as one value.
 */
package app.ralverex

import app.feedback.DatabaseHolder

class RalveRexDeps(
        val submissionService: FeedbackSubmissionService,
        val unsentFeedbackDao: DatabaseHolder
)
