package com.garvatro.threeds.standalone.api

/**
 * Transform a [FROM] into a [TO].
 */
fun interface Mapper<FROM, TO> {
    /**
     * Create a [TO] from [FROM].
     */
    fun map(from: FROM): TO
}
