package events

/**
 * Told of each step of an authentication (frictionless, challenge, redirect, provider set-up);
 * it only observes and never changes the outcome.
 */
interface EventListener {
    fun frictionlessSucceeded()
    fun frictionlessFailed(error: Throwable)
    fun cardinalAuthorisationInitializationError(error: Throwable)
    fun challengeV1Succeeded()
    fun challengeV1Failed()
    fun challengeV1Cancelled()
    fun challengeV2Succeeded()
    fun challengeV2Failed()
    fun challengeV2Cancelled()
    fun onChallengeStarted(referenceId: String)
    fun onChallengeReceived(challenge: Any)
    fun onRedirectAuthenticationSuccess()
    fun onRedirectAuthenticationFailure()
    fun onRedirectAuthenticationCancel()
    fun onRedirectAuthenticationChallenge()
}
