/*
 * Wraps a protocol version string and runs a block only when another version's string matches it
 * exactly.
 */
package com.garvatro.threeds.sessions.domain.model

data class ProtocolVersion(val version: String) {
    fun <T> onlyFor(
        expectedProtocol: ProtocolVersion,
        result: () -> T,
    ): T? = if (version == expectedProtocol.version) result.invoke() else null
}
