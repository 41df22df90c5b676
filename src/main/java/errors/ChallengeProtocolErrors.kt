package errors

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import threeds.internal.ChallengeErrorType

/** The protocol error (302, data decryption failure) reported for a message that could not be read. */
internal fun toChallengeProtocolErrorEvent(detail: String, messageType: ChallengeErrorMessageType): ChallengeErrorType =
    ChallengeErrorType(
        errorCode = "302",
        errorDescription = "Data could not be decrypted by the receiving system due to technical or other reason",
        errorDetail = detail,
        errorMessageType = messageType
    )
