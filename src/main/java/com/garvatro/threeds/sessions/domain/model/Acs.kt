/*
 * Holds a transaction ID plus an optional URL and an elliptic-curve public key.
 */
package com.garvatro.threeds.sessions.domain.model

import java.security.interfaces.ECPublicKey

internal data class Acs(
    val transactionId: String,
    val url: String?,
    val publicKey: ECPublicKey?,
)
