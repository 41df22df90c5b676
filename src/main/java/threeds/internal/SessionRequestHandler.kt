/*
 * Logs a session request event with the identity's sessionId when invoked; switchVar picks the
 * event type.
 */
package threeds.internal

import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import kotlin.jvm.internal.Lambda

internal class SessionRequestHandler(
    private val identity: SessionIdentity,
    private val switchVar: Int
) : Lambda<Unit>(1), (SessionEventLogger) -> Unit {
    override fun invoke(request: SessionEventLogger) {
        // A value of 0 logs COMPLETE_SESSION_REQUESTED; any other value logs
        // GET_SESSION_REQUESTED.
        when (switchVar) {
            0 -> {
                SessionEventLogger.logSessionStart(
                    eventType = SdkEventType.COMPLETE_SESSION_REQUESTED,
                    sessionId = identity.sessionId
                )
            }
            else -> {
                SessionEventLogger.logSessionStart(
                    eventType = SdkEventType.GET_SESSION_REQUESTED,
                    sessionId = identity.sessionId
                )
            }

        }
    }
}
