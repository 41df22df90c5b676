package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.AcsMessageExtension
import java.util.UUID

/**
 * Params required for the initial challenge request
 */
internal data class InitialChallengeRequest(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val sdkCounterStoA: Int,
    override val threeDsRequestorAppURL: String?,
    override val messageExtension: List<AcsMessageExtension>? = null
) : ChallengeRequest()
