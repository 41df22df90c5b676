package result

/**
 * Thrown from a when-branch that no value can reach.
 */
class NoBranchError(val branch: Int) : RuntimeException()
