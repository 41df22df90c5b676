/*
 * Drives one step of the challenge flow: it sends a request or an error through ChallengeSender,
 * stops if the coroutine was cancelled meanwhile, and turns the sender's answer into an
 * AuthenticationChallengeResult. Each request send that finishes without cancellation advances
 * acsCounterAtoS, which is shared state kept in AuthenticationDetailsRepository. A UI challenge
 * keeps the flow going, while a completion or a failure ends it.
 */
package threeds.internal

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationChallengeResult
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.CancelChallengeRequest
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.ChallengeCompleted
import com.garvatro.threeds.domain.model.ChallengeError
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.domain.model.UiChallenge
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Handler for Send Challenge Request events.
 */
internal class ChallengeFlowHandler(
    private val authenticationDetailsRepository: AuthenticationDetailsRepository,
    private val challengeSender: ChallengeSender
) {

    /**
     * Sends the error that ended the running challenge flow.
     *
     * @param challengeError The error to use to end the challenge flow.
     */
    suspend fun handleChallengeError(challengeError: ChallengeError) {
        challengeSender.sendChallengeError(challengeError)
        // Throws CancellationException if the coroutine was cancelled while the error was being
        // sent, so a cancelled caller goes no further.
        coroutineContext.ensureActive()
    }

    /**
     * Sends a challenge request and maps the response to an [AuthenticationChallengeResult].
     *
     * @param challengeRequest The challenge request to send.
     */
    suspend fun sendChallengeRequest(challengeRequest: ChallengeRequest): AuthenticationChallengeResult {
        Checkout3DSLogger.f(message = "sendChallengeRequest: $challengeRequest")
        val interactionResult = challengeSender.sendChallengeRequest(challengeRequest)
        // Checked before the counter is touched, so a cancellation during sending leaves
        // acsCounterAtoS unchanged.
        coroutineContext.ensureActive()

        val counterAtoS = authenticationDetailsRepository.acsCounterAtoS
        // Incremented whether the send succeeded or failed, e.g. a stored 3 becomes 4 before the
        // result is inspected.
        val updatedCounterAtoS = counterAtoS + 1
        Checkout3DSLogger.f(message = "SdkCounter - StoA: $counterAtoS -> $updatedCounterAtoS")
        authenticationDetailsRepository.acsCounterAtoS = updatedCounterAtoS

        return when (interactionResult) {
            is InteractionResult.Success -> {
                // The response is either a completion or another UI challenge; a UI challenge is
                // handed back for display without ending the flow.
                val challengeResponse = interactionResult.value

                Checkout3DSLogger.f(message = "onChallengeResponseReceived: $challengeResponse")
                when (challengeResponse) {
                    // The ACS's final answer to a cardholder cancel ends the flow as cancelled.
                    is ChallengeCompleted -> AuthenticationChallengeResult.ChallengeFlowComplete(
                        if (challengeRequest is CancelChallengeRequest) AuthenticationError(
                            errorType = AuthenticationErrorType.AuthenticationProcessError,
                            errorCode = AuthenticationProcessErrorCode.E1002_Challenge_cancelled.code,
                            errorMessage = AuthenticationProcessErrorCode.E1002_Challenge_cancelled.publicMessage
                        ) else AuthenticationCompleted(
                            authenticationDetailsRepository.transactionId.toString(),
                            challengeResponse.transactionStatus
                        )
                    )
                    is UiChallenge -> AuthenticationChallengeResult.ThreeDS2ChallengeReceived(challengeResponse)
                }
            }
            is InteractionResult.Failure -> {
                // A failed send ends the flow with the sender's error as the outcome.
                val challengeError = interactionResult.error
                Checkout3DSLogger.f(message = "onChallengeSendingFailed: $challengeError")
                AuthenticationChallengeResult.ChallengeFlowComplete(challengeError)
            }
        }
    }

}
