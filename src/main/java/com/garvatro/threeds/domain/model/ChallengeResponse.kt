/*
 * Sealed base class, so every challenge response variant must be declared in this package and
 * module, and each one exposes these identifiers and the ACS-to-SDK counter.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.util.UUID

sealed class ChallengeResponse {

    abstract val threeDSServerTransactionId: String
    abstract val acsTransactionId: String
    abstract val messageVersion: ProtocolVersion
    abstract val sdkTransactionId: UUID
    abstract val acsCounterAtoS: Int

}
