/*
 * Three condition outcomes: FAST_FAIL, NEXT_FALSE and NEXT_TRUE, in ordinal order.
 */
package app.targeting;

public enum ConditionOutcome {
    FAST_FAIL,
    NEXT_FALSE,
    NEXT_TRUE
}
