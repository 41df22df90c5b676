/*
 * A step result carrying a received Session, which the authentication flow passes to
 * startChallenge.
 */
package threeds.internal

import com.garvatro.threeds.sessions.domain.model.Session

internal class SessionReceived(val session: Session) : AuthenticationStepResult()
