/*
 * Rewrites the stored modules of a campaign's events with a new dicePercentage. It reads the
 * modules from the first row of an emitted Cursor, re-serializes them in the same JSON layout as
 * EventRepository.insertEvent, updates defaultevents by campaignId through the repository's
 * database, and emits the number of updated rows downstream.
 */
package app.events2

import android.content.ContentValues
import android.database.Cursor
import kotlinx.coroutines.flow.FlowCollector
import runtime.BatchCounter
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation
import helpers.ChallengeViewHelper
import app.targeting.TargetingType
import org.json.JSONArray
import org.json.JSONObject

class ModulesUpdateFlow(val downstream: FlowCollector<Any?>, val repository: EventRepository, val campaignId: String, val dicePercentage: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val cursor = value as Cursor
        val holder = BatchCounter(0)
        cursor.use {
            if (it.count != 0) {
                // Only the first row is read, yet the update at the end applies its modules to
                // every row with this campaignId.
                cursor.moveToFirst()
                val modules = ChallengeViewHelper.parseModules(JSONArray(cursor.getString(cursor.getColumnIndex("modules"))))
                val jsonArray = JSONArray()
                for (trigger in modules) {
                    val obj = JSONObject()
                    obj.put("type", trigger.type.type)
                    obj.put("value", trigger.value.toString())
                    obj.put("comparison", trigger.operand.type)
                    obj.put("rule", trigger.rule.type)
                    if (trigger.type == TargetingType.TARGETING) {
                        // The new percentage replaces whatever the stored TARGETING module held.
                        obj.put("dicePercentage", dicePercentage)
                    }
                    for ((key, value) in trigger.extras) {
                        val keyStr = key as String
                        obj.put(keyStr, value)
                    }
                    jsonArray.put(obj)
                }
                val moduleString = JSONArrayInstrumentation.toString(jsonArray)
                val values = ContentValues()
                values.put("modules", moduleString)
                val updated = repository.database.let { db ->
                    if (db != null) SQLiteInstrumentation.update(db, "defaultevents", values, "campaignId = ? ", arrayOf<String>(campaignId))
                    else db.update("defaultevents", values, "campaignId = ? ", arrayOf<String>(campaignId))
                }
                holder.count = updated
            }
        }
        // An empty cursor skips the update and emits holder.count as BatchCounter(0) left it.
        downstream.emit(holder.count)
    }
}
