/*
 * Runs as a suspend block that reads the campaign list held in a shared reference and saves it
 * through a database transaction flow built on the manager's repository DAO.
 */
package campaigns

import database.DatabaseFlows
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.flow.m0_2
import storage.SaveCampaignsOperation

class CampaignsSendLambda(
    private val manager: CampaignManager,
    private val campaignsRef: Ref.ObjectRef<*>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val campaigns = campaignsRef.element as List<*>
        val dao = manager.repository.dao
        val saving = DatabaseFlows.transactionFlow(dao.database, SaveCampaignsOperation(campaigns, dao))
        m0_2.l(saving)
    }
}
