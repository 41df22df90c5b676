/*
 * Turns a SessionError into InteractionResult.Failure. The subtype selects the error type: network
 * errors become ConnectivityError, authentication-process errors become
 * AuthenticationProcessError, and anything else becomes ThreeDS2ProtocolError. In every case the
 * code and public message come from the error's sdkErrorCode, and the description comes from its
 * message.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.sessions.domain.model.AuthenticationProcessError
import com.garvatro.threeds.sessions.domain.model.NetworkCommunicationError
import com.garvatro.threeds.sessions.domain.model.SessionError

internal object ErrorMapper {

    @JvmStatic
    fun toAuthenticationFailure(error: SessionError) = InteractionResult.Failure(
        error = when (error) {
            is NetworkCommunicationError -> AuthenticationError(
                errorType = AuthenticationErrorType.ConnectivityError,
                errorCode = error.sdkErrorCode.code,
                errorDescription = error.message,
                errorMessage = error.sdkErrorCode.publicMessage
            )

            is AuthenticationProcessError -> AuthenticationError(
                errorType = AuthenticationErrorType.AuthenticationProcessError,
                errorCode = error.sdkErrorCode.code,
                errorDescription = error.message,
                errorMessage = error.sdkErrorCode.publicMessage
            )

            else -> AuthenticationError(
                errorType = AuthenticationErrorType.ThreeDS2ProtocolError,
                errorCode = error.sdkErrorCode.code,
                errorDescription = error.message,
                errorMessage = error.sdkErrorCode.publicMessage
            )
        }
    )
}
