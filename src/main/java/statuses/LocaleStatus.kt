package statuses

import java.io.Serializable

/**
 * The expected language ("xx") or locale ("xx_YY") of a locale rule.
 */
data class LocaleStatus(val value: String) : Serializable
