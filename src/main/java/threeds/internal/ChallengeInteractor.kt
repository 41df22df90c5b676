/*
 * Runs a 3-D Secure 1 challenge. It checks the four required request fields, logs the request,
 * posts the challenge form through the ACS API and maps the reply through AcsRequestHandler. Each
 * mapped outcome becomes an InteractionResult, and failures are logged first. Any exception raised
 * on the way, including a failed field check, is caught and returned as a Failure rather than
 * thrown.
 */
package threeds.internal

import app.imagecache.ChallengeTimer
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResponse
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeRequest
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class ChallengeInteractor(
    dataMapperFactory: ChallengeTimer,
    private val acsApi: ThreeDS1AcsApi
) {

    companion object {
        /**
         * Null, empty and whitespace-only values all fail. The AuthenticationException it throws
         * is caught by runChallenge's catch block and turned into a Failure.
         */
        private fun checkMandatory(paramName: String, param: String?) {
            if (param.isNullOrBlank()) {
                throw AuthenticationException(
                    InternalError4041.INSTANCE,
                    "Mandatory parameter was null: $paramName"
                )
            }
        }
    }

    /**
     * Sends the 3DS 1 challenge request.
     *
     * @param challengeRequest       Contains the input parameters for the 3DS1 challenge.
     */
    suspend fun runChallenge(challengeRequest: ThreeDS1ChallengeRequest): InteractionResult<ThreeDS1ChallengeResponse, AuthenticationError> {
        return try {
            // The checks run in this order, so when several fields are missing, the error names
            // the first one that fails, starting with AcsUrl.
            checkMandatory("AcsUrl", challengeRequest.acsUrl)
            checkMandatory("MD", challengeRequest.md)
            checkMandatory("TermUrl", challengeRequest.termUrl)
            checkMandatory("PaReq", challengeRequest.paReq)

            // The checks above reject null, so the non-null assertions here and in the post call
            // restate that.
            val mapper = AcsRequestHandler(challengeRequest.acsUrl!!)
            CheckoutEventLoggerExtensions.log(this) { Checkout3DSLogger.logger.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.THREEDS1_CHALLENGE_REQUESTED)) }
            val response = acsApi.postChallengeForm(
                acsUrl = challengeRequest.acsUrl,
                merchantData = challengeRequest.md!!,
                returnUrl = challengeRequest.termUrl!!,
                paymentRequest = challengeRequest.paReq!!
            )

            // Each mapped result type picks its branch. A WrappedValue is cast to
            // ThreeDS1ChallengeResponse, so a value of another type throws and ends up in the
            // catch block.
            when (val result = mapper.mapResponse(response)) {
                is WrappedValue -> InteractionResult.Success(result.value as ThreeDS1ChallengeResponse)
                is ChallengeErrorResult -> {
                    Checkout3DSLogger.logException(result.cause, "Error with Challenge")
                    InteractionResult.Failure(result.cause.toAuthenticationError())
                }

                is ProcessingError -> {
                    Checkout3DSLogger.logException(
                        result.cause, "ACS communication problem"
                    )
                    result.cause.toFailure()
                }

                is AcsErrorResult -> {
                    Checkout3DSLogger.logMessage("Unexpected ACS error: ${result.acsError}", MonitoringLevel.ERROR, result.acsError)
                    result.acsError.toFailure()
                }

                else -> throw NoWhenBranchMatchedException()
            }
        } catch (error: Exception) {
            // This catches every Exception, including the NoWhenBranchMatchedException from the
            // else branch and any error from the network call.
            Checkout3DSLogger.logException(error, "Error with Challenge")
            error.toFailure()
        }
    }
}
