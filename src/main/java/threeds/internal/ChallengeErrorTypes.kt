package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType

/** Challenge errors for a response from the ACS that is not a CRes. */
internal object ChallengeErrorTypes {
    val INVALID_RESPONSE = ChallengeErrorType(
        errorCode = "101",
        errorDescription = "Message not recognized",
        errorDetail = "Invalid message type",
        errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
    )
}
