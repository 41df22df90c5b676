package threeds.internal

import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel

/**
 * One logger shared by the sessions client; CheckoutSessionsApi replaces it with its own.
 */
internal object SessionEventLogger {

    var logger = CheckoutEventLogger("3ds-sessions-android")

    /** Logs a sessions message or failure of the given type at the given level. */
    fun sessionError(type: String, message: String, monitoringLevel: MonitoringLevel, error: Throwable?) {
        logger.logEvent(MessageEvent(monitoringLevel, type, message, error))
    }
}
