/*
 * On transaction timeout, builds a challenge error from the stored authentication details, hands
 * it to the interactor, then resets the session.
 */
package threeds.internal

internal suspend fun ChallengeViewModel.challengeRequestCoroutine() {
    val challengeParameters = authenticationDetailsRepository.toChallengeParameters()
    val challengeError = uiChallengeDataMapper
        .buildChallengeError(challengeParameters, TimeoutErrors.TRANSACTION_TIMEOUT)
    challengeInteractor.handleChallengeError(challengeError)
    resetSession()
}
