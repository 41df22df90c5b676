/*
 * Holds a challenge response's transaction identifiers, its ACS-to-SDK counter and the transaction
 * status string reported when the challenge is completed.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.util.UUID

internal data class ChallengeCompleted(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val acsCounterAtoS: Int,
    val transactionStatus: String,
) : ChallengeResponse()
