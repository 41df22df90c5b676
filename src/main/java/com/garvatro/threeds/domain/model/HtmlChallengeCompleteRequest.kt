/*
 * Holds the challenge request sent when an HTML challenge completes. It fills the overrides
 * required by ChallengeRequest and adds the entered HTML data, and messageExtension is null unless
 * given.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.AcsMessageExtension
import java.util.UUID

data class HtmlChallengeCompleteRequest(
    override val threeDSServerTransactionId: String,
    override val acsTransactionId: String,
    override val messageVersion: ProtocolVersion,
    override val sdkTransactionId: UUID,
    override val sdkCounterStoA: Int,
    override val threeDsRequestorAppURL: String?,
    val challengeHTMLDataEntry: String,
    override val messageExtension: List<AcsMessageExtension>? = null,
) : ChallengeRequest()
