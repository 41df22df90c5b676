/*
 * Turns a sessions API response into a SessionsResult: subclasses parse success bodies, while HTTP
 * error statuses and network failures become typed session errors. mapResult is the entry point.
 * Any exception from parsing or mapping is wrapped as an E3502 processing error, unless it is
 * already a SessionError; it is then logged at ERROR level and returned as a failure rather than
 * thrown. Failure messages combine a provider's text with the server's error type and HTTP status.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import com.garvatro.threeds.sessions.domain.model.AuthenticationProcessError
import com.garvatro.threeds.sessions.domain.model.NetworkCommunicationError
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import java.net.HttpURLConnection

internal abstract class SessionsResponseMapper {

    fun mapResult(result: SessionsResponse<*>): SessionsResult<*> {
        try {
            // Any response that is neither SuccessResponse nor ServerError is cast to
            // NetworkError; if it is some other type, the cast throws and the catch below turns
            // that into an E3502 failure.
            return when (result) {
                is SuccessResponse -> {
                    SessionsResult.Success(parseSuccess(result.body))
                }
                is ServerError -> failureFromResponse(result)
                else -> failureFromException(result as NetworkError)
            }
        } catch (e: Exception) {
            val error = e as? SessionError ?: SessionError(SessionErrorCode.E3502_Session_API_Response_Processing_Error, e.message, e)
            SessionEventLogger.sessionError("exception", "Error mapping sessions response", MonitoringLevel.ERROR, error)
            return SessionsResult.Failure(error)
        }
    }

    /**
     * Implementations return the parsed value for Success and may throw SessionError, which
     * mapResult passes through without wrapping.
     */
    @Throws(SessionError::class)
    abstract fun parseSuccess(body: Any?): Any

    companion object {
        private fun failureFromResponse(response: ServerError): SessionsResult.Failure {
            // 401 maps to an invalid-secret error and 404 to an invalid-session-id error, both as
            // AuthenticationProcessError; every other status becomes a plain E3501 server error.
            return when (response.code) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    SessionsResult.Failure(
                        AuthenticationProcessError(
                            SessionErrorCode.E1001_Invalid_session_secret,
                            response.buildErrorMessage(InvalidSessionSecretMessage.INSTANCE)
                        )
                    )
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    SessionsResult.Failure(
                        AuthenticationProcessError(
                            SessionErrorCode.E1000_Invalid_session_id,
                            response.buildErrorMessage(SessionIdErrorMessageProvider.INSTANCE)
                        )
                    )
                }
                else -> SessionsResult.Failure(
                    SessionError(
                        SessionErrorCode.E3501_Session_API_Server_Error,
                        response.buildErrorMessage(ServerErrorMessageProvider.INSTANCE)
                    )
                )
            }
        }

        private fun failureFromException(networkError: NetworkError): SessionsResult.Failure {
            return SessionsResult.Failure(
                networkError.throwable as? SessionError ?: run {
                    if (networkError.throwable is TlsHandshakeException) {
                        NetworkCommunicationError(
                            SessionErrorCode.E2006_certificate_transparency_checks_failed,
                            networkError.throwable.message,
                            networkError.throwable
                        )
                    } else {
                        NetworkCommunicationError(
                            SessionErrorCode.E2001_connection_failed,
                            networkError.throwable.message,
                            networkError.throwable
                        )
                    }
                }
            ).also {
                // Network failures are logged here, since they are returned normally and never
                // reach mapResult's catch.
                SessionEventLogger.sessionError(
                    "exception", "SessionsApi request failed", MonitoringLevel.ERROR, it.error
                )
            }
        }

        private fun ServerError.buildErrorMessage(providerSdk: () -> Any?): String {
            val errorType = body?.errorType
            val httpStatus = code
            // For example, status 404 with errorType "X" gives "<provider text> - X (HttpStatus:
            // 404)"; without an errorType it gives "<provider text> - (HttpStatus: 404)".
            return if (errorType != null) {
                providerSdk().toString() + " - $errorType (HttpStatus: $httpStatus)"
            } else {
                providerSdk().toString() + " - (HttpStatus: $httpStatus)"
            }
        }
    }
}
