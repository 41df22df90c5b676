package threeds.internal

import com.garvatro.threeds.sessions.domain.model.Session

/**
 * The session side of an authentication that the challenge screen runs: ChallengeViewModel waits
 * for the session before it starts the challenge and lets the flow clean up once it completes.
 */
internal interface AuthenticationFlow {
    suspend fun awaitSession(): Session

    suspend fun cleanup()
}
