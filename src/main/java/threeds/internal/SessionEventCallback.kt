package threeds.internal

import com.garvatro.threeds.sessions.data.network.SessionsResponse

// Logs that a session response was received; kind selects which event type is reported.
internal class SessionEventCallback(
    val response: SessionsResponse<*>,
    val kind: Int,
) : (SessionEventLogger) -> Unit {
    override fun invoke(event: SessionEventLogger) {
        // Kind 0 reports complete, 1 reports get, and any other value reports update; the event
        // argument itself is ignored.
        when (kind) {
            0 -> SessionEventLogger.logSessionResult(SdkEventType.COMPLETE_SESSION_RECEIVED, response)
            1 -> SessionEventLogger.logSessionResult(SdkEventType.GET_SESSION_RECEIVED, response)
            else -> SessionEventLogger.logSessionResult(SdkEventType.UPDATE_SESSION_RECEIVED, response)
        }
    }
}
