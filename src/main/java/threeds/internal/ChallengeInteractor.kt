package threeds.internal

import app.imagecache.ChallengeTimer
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeRequest
import com.garvatro.threedsobfuscation.Checkout3DSLogger

class ChallengeInteractor(
    dataMapperFactory: ChallengeTimer,
    private val acsApi: ThreeDs1AcsApi
) {

    companion object {
        private fun checkMandatory(paramName: String, param: String?) {
            if (param.isNullOrBlank()) {
                throw AuthenticationException(
                    InternalError4041.MANDATORY_PARAMETER,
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
    suspend fun runChallenge(challengeRequest: ThreeDS1ChallengeRequest): InteractionResult<String> {
        return try {
            checkMandatory("AcsUrl", challengeRequest.acsUrl)
            checkMandatory("MD", challengeRequest.md)
            checkMandatory("TermUrl", challengeRequest.termUrl)
            checkMandatory("PaReq", challengeRequest.paReq)

            val mapper = AcsRequestHandler(challengeRequest.acsUrl)
            CheckoutEventLoggerExtensions.log(this, ThreeDsEventLambda.LOG_CHALLENGE_REQUESTED)
            val response = acsApi.postChallengeForm(
                url = challengeRequest.acsUrl,
                md = challengeRequest.md,
                termUrl = challengeRequest.termUrl,
                paReq = challengeRequest.paReq
            )

            when (val result = mapper.mapResponse(response)) {
                is WrappedValue -> InteractionResult.Success(result.value)
                is ChallengeErrorResult -> {
                    Checkout3DSLogger.logException(result.cause, "Error with Challenge")
                    InteractionResult.Failure(result.cause.toAuthenticationError())
                }

                is ProcessingError -> {
                    Checkout3DSLogger.logException(
                        result.cause, "ACS communication problem"
                    )
                    result.cause.toFailure<String>()
                }

                is AcsErrorResult -> {
                    Checkout3DSLogger.logIOException("Unexpected ACS error: ${result.acsError}")
                    result.acsError.toFailure()
                }
            }
        } catch (error: Exception) {
            Checkout3DSLogger.logException(error, "Error with Challenge")
            error.toFailure<String>()
        }
    }
}
