/*
 * Leaf rule built from JSON whose "name" field names the event that satisfies it; matching and
 * triggering both compare event names only.
 */
package rules.matching

import events.AppEvent
import org.json.JSONObject

internal class EventRule(json: JSONObject) : Rule(RuleType.LEAF, arrayListOf<Rule>()) {

    companion object {
        private const val serialVersionUID: Long = 1
    }

    /**
     * Throws JSONException when the JSON has no "name" key.
     */
    val event = AppEvent(json.getString("name"))

    override fun computeMatch(event: AppEvent, statusesStatusKeys: Map<String, String>) =
        this.event.name == event.name

    override fun getParameters() =
        listOf("name" to event.name)

    override fun isSameRule(rule: Rule): Boolean {
        if (rule !is EventRule) {
            return false
        }

        return super.isSameRule(rule) &&
                event == rule.event
    }

    override fun isTriggeredBy(event: AppEvent) = this.event.name == event.name
}
