package threeds.internal

/**
 * Warnings collected so far, and whether every check has finished running.
 */
data class SecurityWarningsResult(
    val warnings: ArrayList<String>,
    val allChecksComplete: Boolean,
)
