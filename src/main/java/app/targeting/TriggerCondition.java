/*
 * Exposes a condition's type, value, operand, rule and extras; evaluate takes a RuleFactory plus a
 * Continuation and returns an Object.
 */
package app.targeting;

import java.util.Map;

import logic.rule.RuleFactory;
import kotlin.coroutines.Continuation;

public interface TriggerCondition {

    LogicalOperator getRule();

    Object evaluate(RuleFactory ruleFactory, Continuation continuation);

    ComparisonOperator getOperand();

    Map getExtras();

    TargetingType getType();

    Object getValue();
}
