/*
 * Authentication step result that carries the Session it wraps.
 */
package threeds.internal

import com.garvatro.threeds.sessions.domain.model.Session

internal class SessionStarted(val session: Session) : AuthenticationStepResult()
