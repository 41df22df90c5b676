/*
 * Pairs a preference key with an optional Long value.
 */
package app.bridge3

data class Preference(
    val key: String,

    val value: Long?
)
