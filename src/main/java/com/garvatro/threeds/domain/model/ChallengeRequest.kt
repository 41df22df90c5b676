/*
 * Fields that each concrete challenge request must supply: transaction IDs, message version,
 * SDK-to-ACS counter, optional message extensions and requestor app URL.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.MessageExtension
import java.util.UUID

abstract class ChallengeRequest {

    abstract val threeDSServerTransactionId: String
    abstract val acsTransactionId: String
    abstract val messageVersion: ProtocolVersion
    abstract val sdkTransactionId: UUID
    abstract val sdkCounterStoA: Int
    /**
     * Both the list itself and each of its entries may be null.
     */
    abstract val messageExtension: List<MessageExtension?>?
    abstract val threeDsRequestorAppURL: String?

}
