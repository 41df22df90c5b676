/*
 * Maps comparison operator codes to constants, with NONE for an absent operator.
 */
package app.targeting

internal enum class ComparisonOperator(val type: String) {
    NONE(""),
    EQUAL("equal"),
    NOT_EQUAL("ne"),
    GREATER_THAN("gt"),
    EQUAL_OR_GREATER_THAN("gte"),
    LOWER_THAN("lt"),
    EQUAL_OR_LOWER_THAN("lte");

    /**
     * Lets callers replace NONE with a fallback.
     */
    fun getOrDefault(default: ComparisonOperator): ComparisonOperator {
        return if (this == NONE) default else this
    }

    companion object
}
