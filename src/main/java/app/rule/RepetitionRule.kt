package app.rule

import org.json.JSONObject
import rules.matching.Rule
import rules.matching.RuleType
import app.util.BridgeUtils
import app.dispatch3.AppEvent

/**
 * Represents a repetition rule object, which is a wrapper such that the child
 * rule must have occurred a minimum amount of times before this rule evaluates to true.
 */
internal class RepetitionRule : WrappingRule {
    companion object {
        private const val serialVersionUID = 1L
    }

    private val repetitions: Int
    private var occurred: Int
    private val type: RuleType = RuleType.REPETITION

    /**
     * Constructor.
     *
     * @param json  json to specify the rule with
     */
    constructor(json: JSONObject) : super(BridgeUtils.parseRule(json.getJSONArray("children").getJSONObject(0))) {
        this.repetitions = json.getInt("repetition")
        // A missing count starts at zero; reading it back keeps progress across a reload from the
        // parameters.
        this.occurred = json.optInt("occurred", 0)
    }

    /**
     * Evaluates the expression by first evaluating the wrapped expression,
     * which is then reset if it hit. Then, a boolean is returned indicating if the amount
     * of positive occurrences has reached the repetition parameter.
     *
     * @param event     - the app event to match against
     * @param activeStatuses - the active status rules
     * @return returns whether the rule was hit
     */
    override fun computeMatch(
        event: AppEvent,
        activeStatuses:Map<String,Boolean>
    ): Boolean {
        val wrappedRule: Rule = wrappedRule
        val wrappingHit: Boolean = wrappedRule.evaluate(event,activeStatuses)
        if (wrappingHit) {
            // The wrapped rule is reset after every hit, whether or not the count has been
            // reached.
            wrappedRule.reset()
            // occurred is not changed here and only grows in isTriggeredBy; with repetition 3 this
            // passes once occurred is 3 or more.
            return occurred >= repetitions
        }
        return false
    }

    override val ruleType: RuleType
        get() = this.type

    override val parameters: List<Pair<String, Int>>
        get() = listOf("repetition" to repetitions, "occurred" to occurred)


    /**
     * @param rule the other rule we want to compare ourselves with
     * @return true if the repetition rule is the same as itself. Two repetition
     * rules are the same if their child rules are equal and their
     * repetitions and occurrences are equal.
     */
    override fun isSameRule(rule: Rule): Boolean {
        if (rule !is RepetitionRule) {
            return false
        }
        val cr: RepetitionRule = rule
        // Occurrence counts are compared too, so the same rule at a different progress is not the
        // same rule.
        return super.isSameRule(rule) && wrappedRule.isSameRule(
            cr.wrappedRule
        ) && repetitions == cr.repetitions && occurred == cr.occurred
    }

    /**
     * Checks if this given message is the set message and increases the
     * occurred field accordingly.
     *
     * @param ae         The given app event message
     * @return Whether this given message is the set message
     */
    override fun isTriggeredBy(ae: AppEvent): Boolean {
        val trig: Boolean = super.isTriggeredBy(ae)
        if (trig) {
            // Counted on every triggering event; no upper bound is applied.
            occurred++
        }
        return trig
    }
}
