/*
 * Three comparison results, EQUAL, LOWER and GREATER, in ordinal order.
 */
package app.targeting;

public enum Comparison {
    EQUAL,
    LOWER,
    GREATER
}
