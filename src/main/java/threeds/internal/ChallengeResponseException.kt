/*
 * Describes challenge-response failures through three constructors, each picking the code and type
 * passed to ChallengeErrorException. A decryption failure uses SdkProcessingError and an event
 * built from the cause's message, falling back to "Data decryption failure" when that message is
 * null. A parse failure uses ThreeDs2InvalidResponse3101 with the given type, and the third
 * constructor takes both values explicitly.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import com.google.gson.JsonParseException
import errors.toChallengeProtocolErrorEvent

internal class ChallengeResponseException : ChallengeErrorException {
    /**
     * Wraps a failure to decrypt a challenge response.
     */
    constructor(cause: Exception) : super(
        SdkProcessingError.instance,
        toChallengeProtocolErrorEvent(cause.message ?: "Data decryption failure", ChallengeErrorMessageType.CHALLENGE_RESPONSE),
        cause
    )

    constructor(challengeErrorType: ChallengeErrorType, exception: JsonParseException?) : super(
        ThreeDs2InvalidResponse3101.INSTANCE,
        challengeErrorType,
        exception
    )

    constructor(errorCode: ApiErrorBase, errorType: ChallengeErrorType, exception: Exception) : super(
        errorCode,
        errorType,
        exception
    )
}
