package app.batch

/**
 * Time of the last fix accepted into a location batch; a fix must be newer to be added.
 */
class LastFixHolder(var lastFixTime: Long)
