/*
 * Sends challenge messages to the ACS through the shared challenge processor and maps the
 * processor's results to InteractionResult. sendChallengeRequest returns a Success for a wrapped
 * value and a Failure for an ACS error, a challenge error or a processing error. For a challenge
 * error it first reports that error back with sendChallengeError. Exceptions thrown while running
 * the challenge are caught and logged, so callers receive a Failure instead.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.ChallengeError
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.garvatro.threeds.domain.model.ChallengeResponse
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class ChallengeSender(private val authenticationSecurityProvider: AcsChallengeProcessor) {

    suspend fun sendChallengeRequest(request: ChallengeRequest): InteractionResult<ChallengeResponse, AuthenticationError> {
        return try {
            when (val result = authenticationSecurityProvider.runChallenge(SendChallengeRequestLambda(request))) {
                is WrappedValue -> {
                    // The cast expects the processor to return a ChallengeResponse for a
                    // SendChallengeRequestLambda. Any other type throws ClassCastException, which
                    // the outer catch turns into a Failure.
                    InteractionResult.Success(result.value as ChallengeResponse)
                }

                is AcsErrorResult -> {
                    Checkout3DSLogger.f(message = "Send challenge failed: ${result.acsError}")
                    result.acsError.toFailure()
                }

                is ChallengeErrorResult -> {
                    Checkout3DSLogger.logException(result.cause, "Error with Challenge")
                    // The error is reported to the ACS before the failure is returned.
                    // sendChallengeError catches its own exceptions, so the original cause still
                    // reaches the caller.
                    sendChallengeError(result.challengeError)
                    InteractionResult.Failure(result.cause.toAuthenticationError())
                }

                // The only other result is a ProcessingError.
                else -> {
                    val cause = (result as ProcessingError).cause
                    Checkout3DSLogger.logException(cause, "ACS communication problem")
                    cause.toFailure()
                }
            }
        } catch (ex: Exception) {
            Checkout3DSLogger.logException(ex, "Error processing encrypted channel for challenge request")
            ex.toFailure()
        }
    }

    /**
     * Every outcome of reporting the error is only logged and nothing is returned, so the caller
     * cannot tell whether the report was delivered.
     */
    suspend fun sendChallengeError(error: ChallengeError) {
        Checkout3DSLogger.f(message = "sendChallengeError: $error")

        try {
            when (val result = authenticationSecurityProvider.runChallenge(ChallengeErrorLambda(error))) {
                is AcsErrorResult ->
                    Checkout3DSLogger.f(message = "Failed to send AcsChallengeError: ${result.acsError}")

                is ProcessingError ->
                    Checkout3DSLogger.logException(result.cause, "Exception when sending AcsChallengeError")

                is WrappedValue ->
                    Checkout3DSLogger.f(message = "Successfully sent AcsChallengeError")

                is ChallengeErrorResult ->
                    Checkout3DSLogger.f(message = "Error occurred when sending AcsChallengeError: ${result.challengeError}")
            }
        } catch (ex: Exception) {
            Checkout3DSLogger.logException(ex, "Error processing encrypted channel for challenge error")
            ex.toFailure()
        }
    }
}
