/*
 * Turns failed ACS requests into ProcessingError outcomes and logs each one: thrown exceptions in
 * mapException, HTTP error responses in mapErrorResponse with protocol error 3520 and the status
 * code.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal abstract class AcsErrorMapper<T> : AcsResponseMapper<T>() {

    override fun mapException(exception: Exception): ProcessingError =
        (exception as? ChallengeException ?: SdkAuthenticationException(
            ThreeDS2ProtocolError3521.INSTANCE,
            exception.message,
            exception
        )).let {
            ProcessingError(it)
        }.also {
            Checkout3DSLogger.logMessage("Error processing ACS request", MonitoringLevel.ERROR, exception)
        }

    override fun mapErrorResponse(serverError: ServerError2): ProcessingError =
        SdkAuthenticationException(
            ThreeDS2ProtocolError3520.INSTANCE,
            "Request failed with HttpStatus: ${serverError.code}"
        ).let {
            ProcessingError(it)
        }.also {
            Checkout3DSLogger.logException(it.cause, "Acs request resulted in error response")
        }
}
