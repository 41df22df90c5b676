package rules.matching

/**
 * Kind of a targeting rule; type is the "type" key of the rule's JSON.
 */
enum class RuleType(val type: String) {
    LEAF("leaf"),
    AND("and"),
    PERCENTAGE("percentage"),
    REPETITION("repetition"),
    PASSIVE_STATUS("passiveStatus"),
    ACTIVE_STATUS("activeStatus")
}
