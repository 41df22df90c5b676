/*
 * Data class wrapping one string, with generated equality, hashing and copy.
 */
package app.gpp

data class GppSectionChangePayload(val data: String)
