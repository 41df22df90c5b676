package threeds.internal

import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import kotlin.jvm.internal.Lambda

class SessionRequestHandler(
    private val identity: SessionIdentity,
    private val switchVar: Int
) : Lambda<Unit>(1), (SessionRequest) -> Unit {
    override fun invoke(request: SessionRequest) {
        // Value 0 logs a complete-session request. Any other value logs a get-session request.
        // Both use the identity's session id.
        when (switchVar) {
            0 -> {
                SessionEventLogger.logger.logSessionStart(
                    event = SessionLogEvent.COMPLETE_SESSION_REQUESTED,
                    sessionId = identity.sessionId
                )
            }
            else -> {
                SessionEventLogger.logger.logSessionStart(
                    event = SessionLogEvent.GET_SESSION_REQUESTED,
                    sessionId = identity.sessionId
                )
            }

        }
    }
}
