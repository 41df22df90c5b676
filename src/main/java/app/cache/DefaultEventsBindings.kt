/*
 * Dispatches on _index to one of four unrelated function bodies that share the four constructor
 * fields, each cast to a different type depending on the branch. Branch 0 fills a ModuleBuilder's
 * bindings map with factories for campaign, app-info, store, network and event types. Branch 1
 * themes an expandable card and optionally expands it. Branch 2 builds a consent-settings request
 * URL and sends an HTTP GET. The last branch reconciles incoming campaign tracking data with the
 * defaultevents table and returns how many rows it inserted, updated or deleted.
 */
package app.cache

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.core.ProviderLambda
import androidx.fragment.app.q_2
import bt.CampaignsHolder
import bt.FlagHolder
import kotlin.jvm.internal.Lambda
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.PlayStoreInfo
import com.usercentrics.sdk.UsercentricsDomains
import consent.ui.ConsentFlowLambda
import app.ui.CallbackAdapter
import il.CampaignTrackingData
import coroutine.state.TargetingModule
import app.targeting.TargetingType
import ui.consent.CardStyle
import ui.consent.ExpandRunnable
import ui.consent.ExpandableCard
import mq.ConsentService
import ns.UnreachableBranchException
import org.json.JSONArray
import org.json.JSONObject
import pl.CampaignRequestBuilder
import app.net2.ApiClient
import app.net2.EventStore
import app.lorrovia.init.ResultHandler
import v4.CampaignManager
import app.events2.EventRepository
import yp.Theme

/**
 * The fields are untyped slots whose meaning depends on _index: database is a Context in branch 0,
 * an ExpandableCard in branch 1, a ConsentService in branch 2 and a FlagHolder in the last branch.
 * A caller must pass the types the chosen branch casts to, or invoke throws ClassCastException.
 */
class DefaultEventsBindings(
    val database: Any?,
    val regex: Any?,
    val contextHolder: Any?,
    val `$campaignId`: Any?,
    val _index: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        // Any _index other than 0, 1 or 2 runs the database branch, so that branch expects the
        // argument to be an SQLiteDatabase.
        when (_index) {
            0 -> {
                val module = obj as ModuleBuilder
                val context = database as Context
                // Resolving this binding runs ModuleBindings index 0, which builds a
                // CampaignManager and starts its dispatcher and worker threads.
                module.bindings[CampaignManager::class.java] = Binding(ModuleBindings(context, 0))
                val bindings = module.bindings
                // In this branch regex holds a String, which is passed to ProviderLambda together
                // with the context.
                bindings[AppInfo::class.java] = Binding(ProviderLambda(1, context, regex as String))
                bindings[PlayStoreInfo::class.java] = Binding(q_2(contextHolder as PlayStoreInfo, 8))
                bindings[ApiClient::class.java] = Binding(q_2(`$campaignId` as ApiClient, 9))
                // EventStore and CampaignRequestBuilder reuse shared Binding targets from
                // SharedBindings instead of creating new lambdas per module.
                bindings[EventStore::class.java] = Binding(SharedBindings.eventStoreBinding)
                bindings[CampaignRequestBuilder::class.java] = Binding(SharedBindings.requestBuilderBinding)
                return Unit
            }
            1 -> {
                val isExpanded = obj as Boolean
                val theme = regex as Theme
                val card = database as ExpandableCard
                card.applyTheme(theme, contextHolder as CardStyle, `$campaignId` as CallbackAdapter)
                // Expansion only happens when the argument is true, and it is handed to card.post
                // as an ExpandRunnable instead of being called directly after theming.
                if (isExpanded) {
                    card.post(ExpandRunnable(card, 1))
                }
                return Unit
            }
            2 -> {
                val settingsId = obj as String
                val consentService = database as ConsentService
                val endpoint = consentService.endpoint
                val domains: UsercentricsDomains = endpoint.domains
                // When the domains object reports true from a(), its field e is used as the base;
                // otherwise the base is a fixed address chosen by region name, and any region
                // other than WORLD or EU throws UnreachableBranchException.
                val baseUrl = if (domains.a()) {
                    domains.e
                } else {
                    when (endpoint.region.name) {
                        "WORLD" -> "https://consent-rt-ret.service.consent.usercentrics.eu"
                        "EU" -> "https://consent-rt-ret.service.consent.eu1.usercentrics.eu"
                        else -> throw UnreachableBranchException(0)
                    }
                }
                // For example, a settingsId of abc and a controller id of xyz give baseUrl +
                // "/?settingsId=abc&controllerId=xyz"; both values are appended as given.
                val url = baseUrl + "/?settingsId=" + settingsId + "&controllerId=" + (regex as String)
                val callback = contextHolder as ProviderLambda
                // The success handler gets the service, the caller's ProviderLambda and the
                // ResultHandler, and the error handler wraps the same ProviderLambda, so both
                // outcomes reach the one callback.
                val onSuccess = ConsentFlowLambda(consentService, callback, `$campaignId` as ResultHandler, 4)
                val onError = q_2(callback, 20)
                consentService.httpClient.get(url, onSuccess, onError)
                return Unit
            }
            else -> {
                val db = obj as SQLiteDatabase
                val enabled = (database as FlagHolder).enabled
                val repository = `$campaignId` as EventRepository
                val incomingCampaigns = regex as List<CampaignTrackingData>

                // count grows by one for every campaign inserted, updated or deleted, and it is
                // returned as the branch's result.
                var count = 0
                // When the flag is set, every incoming campaign is inserted without looking at the
                // cache, so count equals the size of incoming list.
                if (enabled) {
                    // Store campaigns as received
                    for (campaign in incomingCampaigns) {
                        EventRepository.insertEvent(repository, db, campaign)
                        count++
                    }
                } else {
                    // Otherwise the cache is reconciled in three steps. A cached campaign missing
                    // from the input is deleted. A cached campaign present in the input is updated
                    // or reinserted. Any incoming campaign not in the cache is inserted. For
                    // example, cached {A, B} and incoming {B, C} delete A, handle B and insert C,
                    // returning 3.
                    val cachedCampaigns = contextHolder as CampaignsHolder
                    count = 0
                    // Store campaigns per the comparison with the cached
                    for (cachedCampaign in cachedCampaigns.items as Iterable<CampaignTrackingData>) {
                        // Matching is by campaignId only; if the input holds several campaigns
                        // with the same id, only the first one (index 0 below) is used.
                        val deletedOrUpdatedCampaigns = incomingCampaigns.filter {
                            it.campaignId == cachedCampaign.campaignId
                        }
                        if (deletedOrUpdatedCampaigns.isEmpty()) {
                            val args = arrayOf(cachedCampaign.campaignId)
                            if (db == null) {
                                db.delete("defaultevents", "campaignId = ?", args)
                            } else {
                                SQLiteInstrumentation.delete(db, "defaultevents", "campaignId = ?", args)
                            }

                            // Increment count once the campaign was deleted
                            count++
                        } else {
                            val updatedCampaign = deletedOrUpdatedCampaigns[0]

                            // Both lastModifiedAt values are forced non-null, so a campaign
                            // missing this timestamp on either side throws NullPointerException.
                            val isUpdatedCampaignNewer =
                                updatedCampaign.lastModifiedAt!! > cachedCampaign.lastModifiedAt!!
                            // A newer incoming copy rewrites the existing row in place; an
                            // incoming copy that is not newer is passed to insertEvent instead.
                            // Either way count goes up once.
                            if (isUpdatedCampaignNewer) {
                                val jsonTriggerArray = JSONArray()
                                // initialize audience section
                                for (condition in updatedCampaign.conditions) {
                                    val jsonObject = JSONObject()
                                    jsonObject.put("type", condition.type.type)
                                    jsonObject.put("value", condition.value.toString())
                                    jsonObject.put("comparison", condition.operand.type)
                                    jsonObject.put("rule", condition.rule.type)

                                    // The cast below throws ClassCastException if the chosen
                                    // condition is not a TargetingModule.
                                    if (condition.type == TargetingType.TARGETING) {
                                        // The dice percentage is kept from the cached campaign, or taken
                                        // from the incoming condition when the cached copy has none
                                        val trigger =
                                            cachedCampaign.conditions.firstOrNull { it.type == TargetingType.TARGETING }
                                                ?: condition
                                        jsonObject.put("dicePercentage", (trigger as TargetingModule).dicePercentage)
                                    }

                                    // Extras are written after the fixed keys, so an extra named
                                    // type, value, comparison, rule or dicePercentage replaces the
                                    // value set above.
                                    for ((key, value) in condition.extras) {
                                        jsonObject.put(key, value)
                                    }

                                    jsonTriggerArray.put(jsonObject)
                                }
                                // The modules column stores the whole condition list as one JSON
                                // array string, one object per condition.
                                val jsonTriggers = JSONArrayInstrumentation.toString(jsonTriggerArray)
                                // Finished Audience

                                val cv = ContentValues()
                                cv.put("id", updatedCampaign.id)
                                cv.put("campaignId", updatedCampaign.campaignId)
                                cv.put("targetingId", updatedCampaign.targetingId)
                                cv.put("campaignFormId", updatedCampaign.campaignFormId)
                                cv.put("modules", jsonTriggers)
                                cv.put("bannerPosition", updatedCampaign.bannerPosition)
                                cv.put("createdAt", updatedCampaign.createdAt)
                                cv.put("resetDuration", updatedCampaign.resetDuration)
                                cv.put("lastModifiedAt", updatedCampaign.lastModifiedAt)

                                val whereClause = "campaignId = ? "
                                val whereArgs = arrayOf(updatedCampaign.campaignId)

                                if (db == null) {
                                    db.update("defaultevents", cv, whereClause, whereArgs)
                                } else {
                                    SQLiteInstrumentation.update(db, "defaultevents", cv, whereClause, whereArgs)
                                }
                            } else {
                                EventRepository.insertEvent(repository, db, updatedCampaign)
                            }

                            // Increment count once the campaign was added or updated
                            count++
                        }
                    }

                    // Store campaigns if there are any new (not cached ones)
                    val cachedCampaignIds = (cachedCampaigns.items as Iterable<CampaignTrackingData>).map { it.campaignId }
                    for (incomingCampaign in incomingCampaigns) {
                        if (!cachedCampaignIds.contains(incomingCampaign.campaignId)) {
                            EventRepository.insertEvent(repository, db, incomingCampaign)

                            // Increment count once the campaign was added
                            count++
                        }
                    }
                }

                return count
            }
        }
    }
}
