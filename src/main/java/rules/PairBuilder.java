package rules;

import app.targeting.Comparison;
import app.targeting.ComparisonOperator;
import app.targeting.ConditionOutcome;
import app.targeting.LogicalOperator;
import kotlin.NoWhenBranchMatchedException;
import logic.rule.RuleSwitchMappings;

/**
 * Targeting condition logic behind the rule factories: whether a comparison result satisfies an
 * operator, and how one condition's result moves an and/or chain on.
 */
public final class PairBuilder {
    private PairBuilder() {
    }

    public static boolean compare(Comparison comparison, ComparisonOperator operator) {
        switch (RuleSwitchMappings.$EnumSwitchMapping$1[comparison.ordinal()]) {
            case 1:
                return operator == ComparisonOperator.EQUAL
                        || operator == ComparisonOperator.EQUAL_OR_GREATER_THAN
                        || operator == ComparisonOperator.EQUAL_OR_LOWER_THAN;
            case 2:
                return operator == ComparisonOperator.NOT_EQUAL
                        || operator == ComparisonOperator.LOWER_THAN
                        || operator == ComparisonOperator.EQUAL_OR_LOWER_THAN;
            case 3:
                return operator == ComparisonOperator.NOT_EQUAL
                        || operator == ComparisonOperator.GREATER_THAN
                        || operator == ComparisonOperator.EQUAL_OR_GREATER_THAN;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static ConditionOutcome combine(boolean isTargetedForAction, LogicalOperator operator) {
        switch (RuleSwitchMappings.$EnumSwitchMapping$0[operator.ordinal()]) {
            case 1:
                // and: one unmet condition fails the whole chain.
                return isTargetedForAction ? ConditionOutcome.NEXT_TRUE : ConditionOutcome.FAST_FAIL;
            case 2:
                // or: an unmet condition only carries false on to the next one.
                return isTargetedForAction ? ConditionOutcome.NEXT_TRUE : ConditionOutcome.NEXT_FALSE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
