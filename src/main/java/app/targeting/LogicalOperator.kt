/*
 * Names the and/or operator codes; getOrDefault swaps NONE for the given fallback.
 */
package app.targeting

internal enum class LogicalOperator(val type: String) {
    NONE(""),
    AND("and"),
    OR("or");

    fun getOrDefault(default: LogicalOperator) = if (this == NONE) default else this

    companion object
}
