/*
 * Maps a 3DS v1 challenge response (cres) into an authentication result, turning challenge
 * exceptions into an error result, then waits so the whole step lasts at least
 * oobTransitionPollIntervalMillis before posting the completed-authentication state.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeParameters
import com.garvatro.threeds.domain.model.toAuthenticationResult
import kotlinx.coroutines.delay

internal suspend fun ChallengeViewModel.sessionAuthenticationCoroutine(cres: String) {
    // The start time is taken before mapping so the total time can be padded to
    // oobTransitionPollIntervalMillis.
    val start = System.currentTimeMillis()

    val result: AuthenticationResult = try {
        threeDS1UiChallengeDataMapper.run {
            if (authenticationDetailsRepository.sessionAvailable) {
                // The !! relies on the transaction id being set whenever sessionAvailable is true.
                toChallengeResult(ThreeDS1ChallengeParameters(authenticationDetailsRepository.threeDsServerTransactionId!!), cres)
            } else {
                throw AuthenticationException(InternalError4006.INSTANCE, "Session not available")
            }
        } .toAuthenticationResult()
    } catch (err: ChallengeException) {
        err.toAuthenticationError()
    }

    val elapsedTime = System.currentTimeMillis() - start
    // Wait for whatever remains of oobTransitionPollIntervalMillis
    val remainingDelay = oobTransitionPollIntervalMillis - elapsedTime
    // For example, with an interval of 2000 and mapping that took 500 ms, it waits 1500; if
    // mapping took 2500, it does not wait.
    if (remainingDelay > 0L) {
        delay(remainingDelay)
    }
    postUiState(completeAuthentication(result))
}
