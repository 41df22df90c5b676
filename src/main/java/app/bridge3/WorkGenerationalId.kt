/*
 * Identifies work by its spec id together with its generation number.
 */
package app.bridge3

data class WorkGenerationalId(
    val workSpecId: String,
    val generation: Int
)
