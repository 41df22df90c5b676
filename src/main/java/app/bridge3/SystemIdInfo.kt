/*
 * Holds a work spec id, its generation and the assigned system id.
 */
package app.bridge3

data class SystemIdInfo(
    val workSpecId : String,
    val generation : Int,
    val systemId : Int
)
