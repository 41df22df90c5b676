package threeds.internal

import kotlinx.coroutines.CoroutineScope

// Finalises the session for the owner's current session identity.
internal class SessionIdentityFetcher(private val owner: ChallengeViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; the session identity is read when this runs, not when it is
     * constructed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        owner.authenticationFlow!!.sessionFinaliser.completeSession(owner.authenticationDetailsRepository.sessionIdentity)
    }
}
