/*
 * Composite rule that matches only when each child rule matches, checking children in order.
 */
package rules.matching

import events.AppEvent

internal class AllOfRule(ruleType: RuleType, children: ArrayList<Rule>) :
    Rule(ruleType, children) {

    companion object {
        private const val serialVersionUID: Long = 1
    }

    override fun computeMatch(event: AppEvent, statusesStatusKeys: Map<String, String>): Boolean {
        // Stops at the first unmatched child, so later children are not evaluated for this event;
        // with no children the result is true.
        childRules.forEach {
            if (!it.evaluate(event, statusesStatusKeys) && !it.isMatched()) {
                return false
            }
        }

        return true
    }

    override fun isSameRule(rule: Rule) =
        if (rule is AllOfRule) {
            super.isSameRule(rule)
        } else {
            false
        }
}
