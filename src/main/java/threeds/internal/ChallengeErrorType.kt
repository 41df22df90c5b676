/*
 * Holds a challenge error's code, description and detail; the message type is optional and the
 * component defaults to THREEDS_SDK.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeErrorComponent
import com.garvatro.threeds.domain.model.ChallengeErrorMessageType

internal data class ChallengeErrorType(
    val errorCode: String,
    val errorDescription: String,
    val errorDetail: String,
    val errorMessageType: ChallengeErrorMessageType? = null,
    val errorComponent: ChallengeErrorComponent = ChallengeErrorComponent.THREEDS_SDK
)
