/*
 * Holds the values of a resend challenge request as a public ChallengeRequest subtype.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.util.UUID
import threeds.internal.AcsMessageExtension

/**
 * Has the same fields as OobChallengeCompleteRequest except whitelistingDataEntry, and
 * messageExtension is null when omitted.
 */
data class ResendChallengeRequest(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val sdkCounterStoA: Int,
    override val threeDsRequestorAppURL: String?,
    override val messageExtension: List<AcsMessageExtension>? = null
) : ChallengeRequest()
