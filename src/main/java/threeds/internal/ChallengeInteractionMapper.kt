/*
 * Runs a 3DS1 challenge through the ChallengeInteractor and converts its InteractionResult into an
 * AuthenticationChallengeResult. Success carries the received response value, while failure
 * completes the challenge flow with the error.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationChallengeResult
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeRequest
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResponse
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class ChallengeInteractionMapper(
    private val challengeSender: ChallengeInteractor,
) {
    suspend fun awaitChallengeResult(request: ThreeDS1ChallengeRequest): AuthenticationChallengeResult {
        val interactionResult = challengeSender.runChallenge(request)
        // Checked after the suspending call so that a coroutine cancelled while the challenge ran
        // throws CancellationException here instead of returning a result.
        coroutineContext.ensureActive()
        return when (interactionResult) {
            is InteractionResult.Success ->
                AuthenticationChallengeResult.ThreeDS1ChallengeReceived(
                    interactionResult.value,
                )

            is InteractionResult.Failure ->
                AuthenticationChallengeResult.ChallengeFlowComplete(
                    interactionResult.error,
                )
        }
    }
}
