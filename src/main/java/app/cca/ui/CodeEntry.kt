package app.cca.ui

/**
 * A code with its name, as stored by [StringHelpers.putNewEntry].
 */
class CodeEntry(val code: Int, val name: String)
