/*
 * Holds the values of an Oob challenge-complete request as a ChallengeRequest subtype, with the
 * equality and copy that a data class provides.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.util.UUID
import threeds.internal.AcsMessageExtension

/**
 * Only whitelistingDataEntry can change after construction; it and messageExtension are null when
 * omitted.
 */
internal data class OobChallengeCompleteRequest(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val sdkCounterStoA: Int,
    override val threeDsRequestorAppURL: String?,
    override val messageExtension: List<AcsMessageExtension>? = null,
    var whitelistingDataEntry: Boolean? = null
) : ChallengeRequest()
