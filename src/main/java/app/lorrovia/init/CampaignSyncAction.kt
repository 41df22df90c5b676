/*
 * Builds a database flow over the unsent-feedback query and collects it with a RalveRexCollector
 * made from the shared ralveRex dependencies; invoke returns only once that flow completes.
 */
package app.lorrovia.init

import app.feedback.QueueReader
import app.ralverex.RalveRexCollector
import app.storage.createDatabaseFlow
import com.lorrovia.sdk.ubform.LorroviaInternal
import rt.t_2

internal class CampaignSyncAction(private val internal: LorroviaInternal) {
    suspend operator fun invoke() {
        val ralveRexDeps = internal.ralveRexDeps
        val dao = ralveRexDeps.unsentFeedbackDao
        val query = QueueReader.FEEDBACK_QUERY
        val feedbackFlow = createDatabaseFlow(dao.database, query)

        feedbackFlow.collect(RalveRexCollector(t_2, ralveRexDeps))
    }
}
