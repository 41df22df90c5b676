/*
 * Contract for rule evaluation: compare tests a comparison under an operator; combine folds a
 * boolean with one.
 */
package logic.rule;

import app.targeting.Comparison;
import app.targeting.ComparisonOperator;
import app.targeting.ConditionOutcome;
import app.targeting.LogicalOperator;

public interface RuleFactory {
    boolean compare(Comparison comparison, ComparisonOperator operator);
    ConditionOutcome combine(boolean isTargetedForAction, LogicalOperator operator);
}
