package app.targeting;

import java.util.Map;

import logic.rule.RuleFactory;
import qs.Continuation2;

public interface TriggerCondition {

    LogicalOperator getRule();

    /**
     * Returns a plain Object, so callers must cast the result themselves.
     */
    Object evaluate(RuleFactory ruleFactory, Continuation2 continuation);

    ComparisonOperator getOperand();

    Map getExtras();

    TargetingType getType();

    Object getValue();
}
