/*
 * Unit tests of DefaultRuleFactory. compare decides whether a comparison result satisfies an
 * operator. combine maps a condition's boolean result and a logical operator to what evaluation
 * does next.
 */
package rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.targeting.Comparison;
import app.targeting.ComparisonOperator;
import app.targeting.ConditionOutcome;
import app.targeting.LogicalOperator;
import logic.rule.DefaultRuleFactory;
import logic.rule.RuleFactory;
import org.junit.Test;

public class PairBuilderTest {
    private final RuleFactory factory = new DefaultRuleFactory();

    @Test
    public void comparisonAgainstOperators() {
        // EQUAL_OR_GREATER_THAN accepts GREATER, EQUAL_OR_LOWER_THAN accepts EQUAL, and NOT_EQUAL
        // accepts LOWER but not EQUAL.
        assertTrue(factory.compare(Comparison.GREATER, ComparisonOperator.EQUAL_OR_GREATER_THAN));
        assertTrue(factory.compare(Comparison.EQUAL, ComparisonOperator.EQUAL_OR_LOWER_THAN));
        assertTrue(factory.compare(Comparison.LOWER, ComparisonOperator.NOT_EQUAL));
        assertFalse(factory.compare(Comparison.GREATER, ComparisonOperator.LOWER_THAN));
        assertFalse(factory.compare(Comparison.EQUAL, ComparisonOperator.NOT_EQUAL));
    }

    @Test
    public void andFailsFastOrCarriesOn() {
        // A false result under AND stops evaluation as FAST_FAIL. Under OR it only yields
        // NEXT_FALSE, so the following conditions still get evaluated. A true result under AND
        // gives NEXT_TRUE.
        assertEquals(ConditionOutcome.FAST_FAIL, factory.combine(false, LogicalOperator.AND));
        assertEquals(ConditionOutcome.NEXT_FALSE, factory.combine(false, LogicalOperator.OR));
        assertEquals(ConditionOutcome.NEXT_TRUE, factory.combine(true, LogicalOperator.AND));
    }
}
