/*
 * Adapts each upstream value into a campaign list for the downstream collector, choosing the work
 * by mode: mode 0 stamps campaign fields onto targeting tracking data, modes 1 and 2 go through
 * the mapper and its store, and any other mode rereads the store. Every branch except mode 0
 * forwards only the first item of the flow it builds.
 */
package campaigns

import app.db.createDatabaseFlow
import app.model.Campaign
import campaign.store.CampaignSyncAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

public class CampaignCollector(private val downstream: FlowCollector<Any?>, private val repository: CampaignMapper, private val mode: Int) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                val campaigns = value as List<Campaign>
                // Campaigns without targeting are dropped
                val mappedCampaigns = campaigns.mapNotNull { campaign ->
                    val targeting = campaign.targeting ?: return@mapNotNull null
                    // Copy the campaign details into the tracking data of its targeting
                    targeting.trackingData?.apply {
                        // Tracking data is changed in place on the input campaign's targeting; a
                        // null trackingData keeps the campaign but leaves it unstamped.
                        campaignId = campaign.campaignId
                        targetingId = campaign.targetingId
                        campaignFormId = campaign.campaignFormId
                        bannerPosition = campaign.bannerPosition.getPosition()
                        createdAt = campaign.createdAt
                        trackingTag = campaign.trackingTag
                        lastModified = campaign.lastModified
                    }

                    campaign.copy()
                }
                return downstream.emit(flowOf(mappedCampaigns).firstOrNull() ?: emptyList<Campaign>())
            }
            1 -> return downstream.emit(repository.campaignsFlow(value as List<Campaign>).first())
            2 -> {
                val store = repository.store
                // The sync action runs against the store's database, and only its first emitted
                // result is forwarded downstream.
                val syncFlow = createDatabaseFlow(store.database, CampaignSyncAction(store, value as List<Campaign>))
                return downstream.emit(syncFlow.first())
            }
            else -> {
                // The value must be an Int or the cast throws; its number is not used afterwards.
                value as Int
                return downstream.emit(repository.store.observeCampaigns().first())
            }
        }
    }
}
