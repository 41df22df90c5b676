package threeds.internal

import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import com.garvatro.threeds.sessions.domain.model.ChannelData

/**
 * One logger shared by the sessions client; CheckoutSessionsApi replaces it with its own.
 */
internal object SessionEventLogger {

    var logger = CheckoutEventLogger("3ds-sessions-android")

    /** Logs a sessions message or failure of the given type at the given level. */
    fun sessionError(type: String, message: String, monitoringLevel: MonitoringLevel, error: Throwable?) {
        logger.logEvent(MessageEvent(monitoringLevel, type, message, error))
    }

    /** Logs a sessions request; the channel data's transaction id becomes logger metadata. */
    fun logSessionStart(eventType: SdkEventType, sessionId: String, data: ChannelData? = null) {
        data?.let { logger.addMetadata("sdkTransID", it.sdkTransactionId.toString()) }
        logger.logEvent(SdkEvent(MonitoringLevel.INFO, eventType, mapOf("sessionID" to sessionId)))
    }

    /** Logs a sessions answer with its HTTP status; a server error is logged at ERROR, a network error not at all. */
    fun logSessionResult(eventType: SdkEventType, response: SessionsResponse<*>) {
        val (level, code) = when (response) {
            is SuccessResponse -> MonitoringLevel.INFO to response.code
            is ServerError -> MonitoringLevel.ERROR to response.code
            else -> return
        }
        logger.logEvent(SdkEvent(level, eventType, mapOf("httpStatusCode" to code)))
    }
}
