/*
 * Base of a serializable rule tree: leaves implement computeMatch, composites hold childRules, and
 * evaluate latches a true result so a rule stays matched across later events until reset clears
 * the whole subtree.
 */
package rules.matching

import events.AppEvent
import java.io.Serializable
import java.util.UUID

internal abstract class Rule(private val ruleType: RuleType, val childRules: ArrayList<Rule>) :
    Serializable {

    private var matched: Boolean = false

    /**
     * Random per instance, so two separately built rules with the same content differ under the
     * base isSameRule.
     */
    val id: String = UUID.randomUUID().toString()

    companion object {
        private const val serialVersionUID: Long = 1
    }

    open fun getParameters(): List<Pair<String, String>> = emptyList()

    open fun getRuleType() = ruleType

    abstract fun computeMatch(event: AppEvent, statusesStatusKeys: Map<String, String>): Boolean

    open fun isMatched(): Boolean {
        return matched
    }

    /**
     * Calls computeMatch only while unmatched, e.g. a rule matched by one event still returns true
     * for an unrelated next event.
     */
    fun evaluate(event: AppEvent, statusesStatusKeys: Map<String, String>): Boolean {
        if (!isMatched()) {
            setMatched(computeMatch(event, statusesStatusKeys))
        }
        return isMatched()
    }

    open fun reset() {
        setMatched(false)
        childRules.forEach {
            it.reset()
        }
    }

    open fun isTriggeredBy(event: AppEvent): Boolean {
        // Any triggered child makes the parent triggered; no children gives false.
        childRules.forEach {
            if (it.isTriggeredBy(event)) {
                return true
            }
        }

        return false
    }

    open fun setMatched(matched: Boolean) {
        this.matched = matched
    }

    open fun isSameRule(rule: Rule): Boolean {
        return id == rule.id &&
                isMatched() == rule.isMatched() &&
                getRuleType() == rule.getRuleType() &&
                childRules == rule.childRules
    }

    final override fun equals(other: Any?): Boolean {
        return if (other !is Rule) false else isSameRule(other)
    }

    final override fun hashCode(): Int {
        return ((getRuleType().hashCode() * 31 + childRules.hashCode()) * 31 + isMatched().hashCode()) * 31 + id.hashCode()
    }

}
