package threeds.internal

import com.garvatro.threeds.data.sessions.ThreeDS1ChallengeResultDTO
import com.garvatro.threeds.data.sessions.toThreeDS1ChallengeResult
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeParameters
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResponse
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import ra.Challenge

internal class ChallengeResultMapper(val gson: Gson) {

    /** The 3DS1 ACS page as the challenge screen shows it: its URL is the page's base URL. */
    fun map(challenge: ThreeDS1ChallengeResponse): Challenge = ThreeDS1ChallengeData(challenge.acsUrl, challenge.challengeHTML)

    fun toChallengeResult(
        challengeParameters: ThreeDS1ChallengeParameters,
        challengeResult: String?
    ): ThreeDS1ChallengeResult {
        // Checks run in this order: blank text gives ThreeDS1ProtocolError5004, bad JSON gives
        // ThreeDs1ProtocolError5003, an error DTO gives ThreeDs1ProtocolError5007, and a
        // mismatched threeDsServerTransactionId gives ThreeDS1ProtocolError5006.
        return try {
            Checkout3DSLogger.f("toThreeDS1ChallengeResult: $challengeResult")

            if (challengeResult.isNullOrBlank()) {
                throw ChallengeErrorDetails(
                    ThreeDS1ProtocolError5004.INSTANCE,
                    "Empty challenge response detected",
                    null
                )
            }
            parseResultDto(challengeResult)
                .also { Checkout3DSLogger.f("3DS1 challenge result: $it") }
                .let { toDomainResult(it) }
                .also {
                    if (challengeParameters.threeDsServerTransactionId != it.transactionId) {
                        throw ChallengeErrorDetails(
                            ThreeDS1ProtocolError5006.INSTANCE,
                            "Challenge response transaction Id did not match",
                            null
                        )
                    }
                }
        } catch (ex: ProtocolErrorException) {
            // Catch order matters. ProtocolErrorException passes through unlogged,
            // ChallengeException is logged and rethrown unchanged, and any other exception is
            // logged and rewrapped.
            throw ex
        } catch (error: ChallengeException) {
            Checkout3DSLogger.logException(error, "Error processing 3DS1 challenge result")
            throw error
        } catch (ex: Exception) {
            // The wrapper keeps the caught exception's message and its cause, not the exception
            // itself.
            val er = ChallengeErrorDetails(ThreeDs1ProtocolError5005.INSTANCE, ex.message, ex.cause)
            Checkout3DSLogger.logException(ex, "Unexpected error processing 3DS1 challenge result")
            throw er
        }
    }

    @Throws(ChallengeErrorDetails::class)
    fun parseResultDto(challengeResult: String): ThreeDS1ChallengeResultDTO {
        return try {
            // fromJson returns null for JSON text such as "null". The !! then throws
            // NullPointerException, which toChallengeResult reports as ThreeDs1ProtocolError5005.
            gson.fromJson(challengeResult, ThreeDS1ChallengeResultDTO::class.java)!!
        } catch (ex: JsonSyntaxException) {
            throw ChallengeErrorDetails(ThreeDs1ProtocolError5003.INSTANCE, "Invalid json data detected", ex)
        }
    }

    private companion object {
        /**
         * Error codes are appended after a colon: codes [a, b] give "3DS1 challenge result error:
         * a, b", an empty list gives a trailing ": ", and null codes give no suffix.
         */
        fun toDomainResult(dto: ThreeDS1ChallengeResultDTO) =
            when (dto) {
                is ThreeDS1ChallengeResultDTO.ChallengeResultDTO -> dto.toThreeDS1ChallengeResult()
                is ThreeDS1ChallengeResultDTO.ErrorDTO -> throw ProtocolErrorException(
                    ThreeDs1ProtocolError5007.INSTANCE,
                    "3DS1 challenge result error" + dto.errorCodes?.joinToString(prefix = ": ").orEmpty(),
                    null
                )
            }
    }
}
