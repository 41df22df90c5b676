/*
 * Holds a transaction ID and a directory server ID, both nullable.
 */
package com.garvatro.threeds.sessions.domain.model

internal data class Ds(
    val transactionId: String?,
    val directoryServerId: String?,
)
