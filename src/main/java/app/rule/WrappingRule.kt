package app.rule

import rules.matching.Rule

/**
 * Represents a one-to-one relation between rules,
 * that modifies the behaviour of the wrapped rule.
 */
internal abstract class WrappingRule(mRule: Rule) :
    Rule(mRule.getRuleType(), arrayListOf(mRule)) {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * The same rule is also handed to Rule as its only child.
     */
    protected val wrappedRule: Rule = mRule
    private var active = false
    /**
     * Final, so the matched state is always this flag and never the wrapped rule's.
     */
    final override fun isMatched(): Boolean {
        return active
    }

    final override fun setMatched(matched: Boolean) {
        active = matched
    }
}
