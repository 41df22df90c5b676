/*
 * Holds one session's identifiers, scheme, protocol version and pending next actions; every other
 * field is optional, and all but ds default to null, so callers must always pass ds, even as null.
 */
package com.garvatro.threeds.sessions.domain.model

import com.garvatro.threeds.data.acs.ThreeDSRequestorAppURLInd
import java.security.PublicKey

internal data class Session(
    val sessionId: String,
    val transactionId: String,
    val scheme: String,
    val protocolVersion: ProtocolVersion,
    val nextActions: List<SessionNextAction>,
    val dsPublicKey: PublicKey? = null,
    val acs: Acs? = null,
    val ds: Ds?,
    val responseCode: String? = null,
    val paReq: String? = null,
    val links: SessionLinks? = null,
    val threeDSRequestorAppURLInd: ThreeDSRequestorAppURLInd? = null,
)
