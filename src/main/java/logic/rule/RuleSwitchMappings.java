/*
 * Precomputes tables mapping LogicalOperator and Comparison ordinals to switch labels starting at
 * 1.
 */
package logic.rule;

import app.targeting.Comparison;
import app.targeting.LogicalOperator;

public abstract class RuleSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Unlisted slots stay 0; each NoSuchFieldError catch lets the table build even if a
        // constant is absent at runtime. E.g. the slot at OR.ordinal() holds 2.
        int[] logicalMapping = new int[LogicalOperator.values().length];
        try {
            logicalMapping[LogicalOperator.AND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            logicalMapping[LogicalOperator.OR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = logicalMapping;
        int[] comparisonMapping = new int[Comparison.values().length];
        try {
            comparisonMapping[Comparison.EQUAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonMapping[Comparison.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            comparisonMapping[Comparison.GREATER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = comparisonMapping;
    }
}
