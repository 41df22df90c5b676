package app.rule

import java.util.Random
import org.json.JSONObject
import rules.matching.Rule
import rules.matching.RuleType
import app.util.BridgeUtils
import app.dispatch3.AppEvent

/**
 * Represents a percentage rule, a rule that becomes fulfilled if a certain
 * percentage of visitors matching the child rule has become fulfilled.
 */
internal class PercentageRule : WrappingRule {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * Percentage needed to be true.
     */
    val percentage: Int

    /**
     * The percentage between 0 and a 100. Not set until the rule is matched.
     */
    private var dicePercentage: Int
    private val randomiser: Random
    private val type: RuleType = RuleType.PERCENTAGE

    /**
     * Stores whether the rule has matched already since the last reset.
     */
    private var matched2 = false

    /**
     * Constructor.
     *
     * @param json        json to specify the rule with
     * @param randomiser a randomiser
     */
    constructor(json: JSONObject, randomiser: Random) : super(BridgeUtils.parseRule(json.getJSONArray("children").getJSONObject(0))) {
        percentage = json.getInt("percentage")
        this.randomiser = randomiser
        dicePercentage = if (json.has("dicePercentage")) {
            json.optInt("dicePercentage")
        } else {
            // 1000 marks the dice as not yet rolled; nextInt(100) never returns it.
            1000
        }
    }

    override fun computeMatch(event: AppEvent,activeStatuses:Map<String,Boolean>): Boolean {
        val wrappedHit: Boolean = wrappedRule.evaluate(event,activeStatuses)
        if (wrappedHit && !matched2) {
            // the wrapped rule hits and we have not counted a hit yet.
            // If not set, set the dice percentage thanks to the
            // randomiser.
            val dp = if (dicePercentage == 1000) {
                // The roll is kept, so a later evaluation and the serialised parameters reuse the
                // same value.
                dicePercentage = randomiser.nextInt(100)
                dicePercentage
            } else {
                dicePercentage
            }
            // Only the first wrapped hit since the last reset is counted; while matched2 is true,
            // later calls return false.
            matched2 = true
            // The dice is 0..99, so percentage 30 passes for rolls 0..29, i.e. 30 in 100; 0 never
            // passes and 100 always does.
            return percentage > dp
        }
        return false
    }

    override fun reset() {
        matched2 = false
        super.reset()
    }

    override val ruleType: RuleType
        get() = this.type

    override val parameters: List<Pair<String, Int>>
        get() = listOf("percentage" to percentage, "dicePercentage" to dicePercentage)

    /**
     * Return true if we are equal to another percentage rule.
     *
     * @param rule - the rule to compare ourselves with
     * @return true if the percentages are equal.
     */
    override fun isSameRule(rule: Rule): Boolean {
        return if (rule is PercentageRule) {
            // dicePercentage is not compared, so rules differing only in their roll are the same
            // rule.
            super.isSameRule(rule) && percentage == rule.percentage
        } else {
            false
        }
    }
}
