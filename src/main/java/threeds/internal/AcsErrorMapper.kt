package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal abstract class AcsErrorMapper : AcsResponseMapper<AcsErrorMessage, ProcessingError, AcsErrorMessage>() {

    /**
     * A ChallengeException is kept as it is; any other exception is wrapped as E521 with its
     * message and cause.
     */
    override fun mapException(exception: Exception): ProcessingError =
        (exception as? ChallengeException ?: SdkAuthenticationException(
            ThreeDS2ErrorCode3521.E521_CHALLENGE_FLOW_ERROR,
            exception.message,
            exception
        )).let {
            ProcessingError(it)
        }.also {
            Checkout3DSLogger.logMessage("Error processing ACS request", MonitoringLevel.ERROR, exception)
        }

    /**
     * Error responses become E520, with serverError.code in the message, e.g. "Request failed with
     * HttpStatus: 500".
     */
    override fun mapErrorResponse(serverError: ServerError2): ProcessingError =
        SdkAuthenticationException(
            ThreeDS2ProtocolError3520.E520_PROTOCOL_FLOW_ERROR,
            "Request failed with HttpStatus: ${serverError.code}"
        ).let {
            ProcessingError(it)
        }.also {
            Checkout3DSLogger.logException(it.cause, "Acs request resulted in error response")
        }
}
