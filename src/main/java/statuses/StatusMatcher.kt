package statuses

import java.io.Serializable

/**
 * Checker that a locale rule keeps with its status.
 */
interface StatusMatcher : Serializable
