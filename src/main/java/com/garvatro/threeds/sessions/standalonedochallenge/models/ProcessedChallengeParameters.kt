/*
 * Holds the mutable protocol version, transaction identifiers, and optional ACS URL and
 * elliptic-curve public key for a processed challenge.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.models

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.security.interfaces.ECPublicKey

internal class ProcessedChallengeParameters(
    var protocolVersion: ProtocolVersion,
    var acsTransactionId: String,
    var threeDsServerTransactionId: String,
    var acsUrl: String? = null,
    var acsPublicKey: ECPublicKey? = null
)
