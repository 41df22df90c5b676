package threeds.internal

import com.garvatro.threeds.sessions.domain.model.SessionIdentity

/**
 * The session side of an authentication that the challenge screen runs: ChallengeViewModel lets it
 * bring the session to its next step before the challenge starts, and completes the session
 * through [sessionFinaliser] once the authentication ends.
 */
internal interface AuthenticationFlow {
    val sessionFinaliser: ThreeDsSessionService

    suspend fun runInteraction(identity: SessionIdentity): AuthenticationStepResult
}
