/*
 * Holds the fields of a challenge error message. The transaction identifiers, message version and
 * message type may all be null. The error component, code, description and detail must always be
 * set.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import threeds.internal.ChallengeErrorType
import java.util.UUID

data class ChallengeError(
    val threeDSServerTransId: String?,
    val acsTransId: String?,
    val messageVersion: ProtocolVersion?,
    val sdkTransId: UUID?,
    val dsTransId: String?,
    val errorComponent: ChallengeErrorComponent,
    val errorCode: String,
    val errorDescription: String,
    val errorDetail: String,
    val errorMessageType: ChallengeErrorMessageType?
) {
    /**
     * Copies the component, code, description, detail and message type from one
     * ChallengeErrorType, so a caller passes only the identifiers and an error kind. Being
     * internal, it can only be called from within this module.
     */
    internal constructor(
        threeDSServerTransId: String?,
        acsTransId: String?,
        messageVersion: ProtocolVersion?,
        sdkTransId: UUID?,
        dsTransId: String?,
        challengeErrorType: ChallengeErrorType
    ) : this(
        threeDSServerTransId = threeDSServerTransId,
        acsTransId = acsTransId,
        messageVersion = messageVersion,
        sdkTransId = sdkTransId,
        dsTransId = dsTransId,
        errorComponent = challengeErrorType.errorComponent,
        errorCode = challengeErrorType.errorCode,
        errorDescription = challengeErrorType.errorDescription,
        errorDetail = challengeErrorType.errorDetail,
        errorMessageType = challengeErrorType.errorMessageType
    )
}
