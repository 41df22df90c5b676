/*
 * Turns each kind of ACS response into a result. Successful bodies and server errors go to
 * subclass hooks, while timeouts and connection failures become ConnectivityError results and are
 * logged at error level. Subclasses supply mapResponseBody, mapErrorResponse and mapException.
 * They may override mapTimeout, but connection-failure mapping is fixed in a private companion
 * they cannot change. Any Exception raised while mapping, including one from a subclass hook, is
 * caught and handed to mapException, so mapResponse reports such failures as results instead of
 * throwing them.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.data.network.impl.AcsResponse
import com.garvatro.threeds.domain.error.ConnectivityErrorCode
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.io.IOException

/**
 * Maps the [AcsResponse] received by the SDK and maps it into a more consumable model.
 *
 * Errors encountered during the requests are mapped to [ConnectivityError].
 */
internal abstract class AcsResponseMapper<T> {

    fun mapResponse(acsResponse: AcsResponse<*>): AcsResponseResult {
        return try {
            when (acsResponse) {
                is AcsSuccessResponse ->
                    mapResponseBody(acsResponse.code, acsResponse.result as T)
                is ServerError2 -> mapErrorResponse(acsResponse)
                is ConnectionTimeout -> mapTimeout(acsResponse.exception)
                is ConnectionFailed -> mapConnectionFailure(acsResponse.throwable)
            }
        } catch (exception: Exception) {
            mapException(exception)
        }
    }

    abstract fun mapResponseBody(code: Int, body: T): AcsResponseResult

    abstract fun mapErrorResponse(errorResponse: ServerError2): ProcessingError

    abstract fun mapException(exception: Exception): ProcessingError

    /**
     * @param cause The timeout occurred.
     */
    protected open fun mapTimeout(cause: IOException): AcsResponseResult {
        // The timeout has no message of its own; the IOException is kept only as the cause.
        val errorDetails =
            ConnectivityError(ConnectivityErrorCode.E2002_connection_timeout, message = null, cause = cause)

        Checkout3DSLogger.logMessage(
            "ACS request resulted in connection timeout",
            MonitoringLevel.ERROR,
            cause
        )

        return AcsErrorResult(errorDetails)
    }

    private companion object {
        fun mapConnectionFailure(cause: Throwable): AcsErrorResult {
            // The first matching branch wins: a ConnectivityError passes through with its code, SSL
            // wrapping maps to E2006, anything else to E2001.
            val errorDetails = when (cause) {
                is ConnectivityError -> cause
                is WrappedSslException -> ConnectivityError(
                    ConnectivityErrorCode.E2006_certificate_transparency_checks_failed,
                    message = cause.message,
                    cause = cause
                )

                else -> ConnectivityError(
                    ConnectivityErrorCode.E2001_connection_failed,
                    message = cause.message,
                    cause = cause
                )
            }
            // The original throwable is logged, not the ConnectivityError built from it; when the
            // cause already was a ConnectivityError, both are the same object.
            Checkout3DSLogger.logMessage(
                "ACS request resulted in connection failure",
                MonitoringLevel.ERROR,
                cause
            )

            return AcsErrorResult(errorDetails)
        }
    }
}
