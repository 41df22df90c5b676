/*
 * Leaf rule matching when the status map holds the status key mapped to exactly its value; events
 * never trigger it.
 */
package rules.matching

import events.AppEvent
import statuses.KeyValueStatus

internal class StatusLeafRule(val status: KeyValueStatus) :
    Rule(RuleType.LEAF, arrayListOf<Rule>()) {

    override fun computeMatch(event: AppEvent, statusesStatusKeys: Map<String, String>) =
        statusesStatusKeys[status.key] == status.value

    override fun isSameRule(rule: Rule): Boolean {
        if (rule !is StatusLeafRule) {
            return false
        }

        // Compares only key and value, unlike the base check of id and matched state.
        return status.key == rule.status.key && status.value == rule.status.value
    }

    override fun isTriggeredBy(event: AppEvent) = false
}
