/*
 * RuleFactory that forwards compare and combine unchanged to PairBuilder's static methods and
 * keeps no state, like CachedRuleFactory and DefaultRuleFactory.
 */
package logic.rule;

import app.targeting.Comparison;
import app.targeting.ComparisonOperator;
import app.targeting.ConditionOutcome;
import app.targeting.LogicalOperator;
import rules.PairBuilder;

public final class AlternateRuleFactory implements RuleFactory {
    @Override
    public boolean compare(Comparison comparison, ComparisonOperator operator) {
        return PairBuilder.compare(comparison, operator);
    }

    @Override
    public ConditionOutcome combine(boolean isTargetedForAction, LogicalOperator operator) {
        return PairBuilder.combine(isTargetedForAction, operator);
    }
}
