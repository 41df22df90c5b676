/*
 * Maps campaign events between CampaignTrackingData and the defaultevents table: insertEvent
 * serializes modules to a JSON array string, and cursorToEvent parses it back through
 * ChallengeViewHelper.parseModules. loadEvents reads the stored events once, records whether there
 * were any, and builds a further database flow from that state. observeTracking wraps a query for
 * one tracking key. Reads go through the database held by the repository, while insertEvent writes
 * to the database it is given.
 */
package app.events2

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import runtime.CampaignsHolder
import runtime.FlagHolder
import app.cache.DefaultEventsBindings
import app.flow.FlowCollector
import app.flow.FlowResults
import app.flow.SingleValueFlow
import app.ralverex.RalveRexFlow
import app.util.BridgeUtils
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import helpers.ChallengeViewHelper
import campaign.CampaignTrackingData
import coroutine.state.StepThreeOwner
import app.targeting.TargetingType
import org.json.JSONArray
import org.json.JSONObject
import threeds.internal.DatabaseQuery

class EventRepository(db: SQLiteDatabase) {
    val database: SQLiteDatabase = db

    /**
     * Reads columns by name, so a missing column gives index -1 and the getter fails; a null id
     * fails at id!!. lastModifiedAt is written by insertEvent but not read back here.
     */
    fun cursorToEvent(cursor: Cursor): CampaignTrackingData {
        val id = cursor.getString(cursor.getColumnIndex("id"))
        val campaignId = cursor.getString(cursor.getColumnIndex("campaignId"))
        val targetingId = cursor.getString(cursor.getColumnIndex("targetingId"))
        val campaignFormId = cursor.getString(cursor.getColumnIndex("campaignFormId"))
        val modulesArray = JSONArray(cursor.getString(cursor.getColumnIndex("modules")))
        val modules = ChallengeViewHelper.parseModules(modulesArray)
        val bannerPosition = cursor.getString(cursor.getColumnIndex("bannerPosition"))
        val createdAt = cursor.getString(cursor.getColumnIndex("createdAt"))
        val resetDuration = cursor.getLong(cursor.getColumnIndex("resetDuration"))
        return CampaignTrackingData(id!!, modules, campaignId, campaignFormId, targetingId, bannerPosition, createdAt, resetDuration)
    }

    suspend fun loadEvents(events: ArrayList<Any>): SingleValueFlow<Any?> {
        val eventsHolder = CampaignsHolder(0)
        // every emission is a whole list of events; only the first one is kept
        eventsHolder.value = (FlowResults.collectAll(
            FlowCollector(CampaignFlowAdapter(BridgeUtils.createDatabaseFlow(database, DbQueryAction.selectEvents), this, 0), FallbackEmitter(0)),
            ArrayList<Any?>()
        ) as List<*>)[0]
        // The flag is true when the first emitted list is empty, including the empty list
        // FallbackEmitter(0) emits as its fallback.
        val emptyFlag = FlagHolder(0)
        val isEmpty = (eventsHolder.value as List<*>).isEmpty()
        emptyFlag.value = isEmpty
        // The events argument is used only by DefaultEventsBindings, together with the flag, the
        // loaded list and this repository.
        return BridgeUtils.createDatabaseFlow(database, DefaultEventsBindings(emptyFlag, events, eventsHolder, this, 3))
    }

    fun insertEvent(db: SQLiteDatabase, event: CampaignTrackingData) {
        val jsonArray = JSONArray()
        val modules = event.modules
        // Each module becomes one JSON object; the layout matches ModulesUpdateFlow and is what
        // parseModules reads back in cursorToEvent.
        for (trigger in modules) {
            val obj = JSONObject()
            obj.put("type", trigger.type.type)
            obj.put("value", trigger.value.toString())
            obj.put("comparison", trigger.operand.type)
            obj.put("rule", trigger.rule.type)
            if (trigger.type == TargetingType.TARGETING) {
                // Only TARGETING modules carry dicePercentage, read through a cast to
                // StepThreeOwner.
                obj.put("dicePercentage", (trigger as StepThreeOwner).dicePercentage)
            }
            // Extras are written after the fixed fields, so an extra keyed type or rule replaces
            // that field in the object.
            for ((key, value) in trigger.extras) {
                val idx = key as String
                obj.put(idx, value)
            }
            jsonArray.put(obj)
        }
        val moduleString = JSONArrayInstrumentation.toString(jsonArray)
        val values = ContentValues()
        values.put("id", event.id)
        values.put("campaignId", event.campaignId)
        values.put("targetingId", event.targetingId)
        values.put("campaignFormId", event.campaignFormId)
        values.put("modules", moduleString)
        values.put("bannerPosition", event.bannerPosition)
        values.put("createdAt", event.createdAt)
        values.put("resetDuration", event.resetDuration)
        values.put("lastModifiedAt", event.lastModifiedAt)
        if (db != null) {
            SQLiteInstrumentation.insert(db, "defaultevents", null, values)
        } else {
            db.insert("defaultevents", null, values)
        }
    }

    /**
     * FallbackEmitter(5) falls into its else branch, so the fallback value here is null.
     */
    fun observeTracking(key: String): FlowCollector<Any?> {
        var trackingFlow: SingleValueFlow<Any?> = BridgeUtils.createDatabaseFlow(database, DatabaseQuery(key, 2))
        trackingFlow = RalveRexFlow(trackingFlow, 5)
        return FlowCollector(trackingFlow, FallbackEmitter(5))
    }
}
