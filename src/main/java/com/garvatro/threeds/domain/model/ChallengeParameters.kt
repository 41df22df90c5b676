/*
 * Groups the identifiers, message version and SDK-to-ACS counter for a challenge. Only the
 * requestor app URL and the DS transaction ID may be null.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import java.util.UUID

data class ChallengeParameters(
    val threeDsServerTransactionId: String,
    val acsTransactionId: String,
    val messageVersion: ProtocolVersion,
    val sdkTransactionId: UUID,
    val sdkCounterStoA: Int,
    val threeDsRequestorAppURL: String?,
    val dsTransactionId: String?
)
