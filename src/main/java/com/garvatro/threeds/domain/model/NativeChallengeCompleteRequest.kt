package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.AcsMessageExtension
import java.util.UUID

/**
 * Params required for the complete challenge request
 * @property whitelistingDataEntry indicates whether the cardholder was offered the option of whitelisting the merchant. Optional
 */
internal data class NativeChallengeCompleteRequest(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val sdkCounterStoA: Int,
    override val threeDsRequestorAppURL: String?,
    val challengeDataEntry: String?,
    var whitelistingDataEntry: Boolean? = null,
    override val messageExtension: List<AcsMessageExtension>? = null
) : ChallengeRequest()
