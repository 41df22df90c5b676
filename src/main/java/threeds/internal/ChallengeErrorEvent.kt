package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType

/**
 * An HTML challenge the screen could not show: errorData is what the ACS is told in its Erro
 * message, and the same data ends the authentication as a 3DS2 protocol error.
 */
internal data class ChallengeErrorEvent(val errorData: ChallengeErrorType) {
    fun toAuthenticationError() = AuthenticationError(
        errorType = AuthenticationErrorType.ThreeDS2ProtocolError,
        errorCode = errorData.errorCode,
        errorDescription = errorData.errorDetail,
        errorMessage = errorData.errorDescription
    )
}
