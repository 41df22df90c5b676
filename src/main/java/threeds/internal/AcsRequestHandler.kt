/*
 * Maps the outcome of a 3DS1 ACS request. A successful body must be non-blank HTML and is wrapped
 * with the ACS URL given at construction as a ThreeDS1ChallengeResponse. HTTP error responses and
 * thrown exceptions become ProcessingError values, and each failure is logged.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResponse
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class AcsRequestHandler(
    private val acsUrl: String
) : AcsResponseMapper<Any>() {

    /**
     * The raw body is logged before it is checked. A non-String or blank body, such as "  ", fails
     * check with IllegalStateException.
     */
    override fun mapResponseBody(responseCode: Int, result: Any): ChallengeOutcome {
        Checkout3DSLogger.f("Acs - 3DS1 Challenge: $result", null, null, 6)
        check(result is String)
        check(result.isNotBlank()) {
            "3DS1 challenge html cannot be empty"
        }
        return WrappedValue(
            ThreeDS1ChallengeResponse(
                acsUrl = acsUrl,
                challengeHTML = result
            )
        )
    }

    /**
     * The HTTP status code goes into the message, for example "Request failed with HttpStatus:
     * 500", tagged with the 5002 protocol error.
     */
    override fun mapErrorResponse(serverError: ServerError2): ProcessingError {
        return ProcessingError(
            cause = SdkAuthenticationException(
                sdkErrorCode = ThreeDS1ProtocolError5002.INSTANCE,
                message = "Request failed with HttpStatus: ${serverError.code}",
                cause = null
            )
        ).also {
            Checkout3DSLogger.logException(it.cause, "Acs request resulted in error response")
        }
    }

    override fun mapException(exception: Exception): ProcessingError {
        // A ChallengeException passes through unchanged. Any other exception is wrapped with the
        // 5001 protocol error, keeping its message and the exception itself as cause.
        val challengeException = when (exception) {
            is ChallengeException -> exception
            else -> SdkAuthenticationException(
                sdkErrorCode = ThreeDs1ProtocolError5001.INSTANCE,
                message = exception.message,
                cause = exception
            )
        }
        return ProcessingError(challengeException).also {
            Checkout3DSLogger.logMessage("Error processing ACS request", MonitoringLevel.ERROR, exception)
        }
    }

}
