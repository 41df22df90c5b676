/*
 * Validation runs in three stages. Each stage collects every failing element name before it
 * throws, so one error lists all offenders of that kind. Presence is checked first, so a missing
 * id is reported as 201 and not as a 301 mismatch. Identity with the request comes next, then
 * version and counter. The expected ACS counter is shared state held by the repository: it is read
 * before the checks and written back only after all of them pass, so each call expects the counter
 * left by the previously accepted CRes. checkDuplicateJsonKeys stands apart from this and works on
 * raw JSON text through a streaming reader.
 */
package threeds.internal.challenge

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader
import threeds.internal.ApiErrorBase
import threeds.internal.AuthenticationDetailsRepository
import threeds.internal.ChallengeErrorException
import threeds.internal.ChallengeErrorType
import threeds.internal.ChallengeResponseMessage
import threeds.internal.ThreeDs2InvalidResponse3201
import threeds.internal.ThreeDs2InvalidResponse3203
import threeds.internal.ThreeDs2InvalidResponse3301

/**
 * Checks a decrypted CRes against the CReq it answers and the session before it is parsed: every
 * identifying element must be there (201), the transaction ids must be the request's (301), the
 * message version the request's and acsCounterAtoS the next ACS counter of the session (203); a
 * completed challenge must carry transStatus (201). A failure throws ChallengeErrorException with
 * that error, which the parser reports to the ACS. An accepted CRes advances the ACS counter.
 */
internal class ChallengeResponseValidator(
    private val authenticationDetailsRepository: AuthenticationDetailsRepository
) {

    fun validateChallengeResponse(challengeResponse: ChallengeResponseMessage, challengeRequest: ChallengeRequest) {
        with(challengeResponse) {
            // transStatus counts as missing only when isChallengeCompleted() is true. Example: a
            // completion indicator that marks the challenge done, together with a null
            // transStatus, gives the detail transStatus.
            val missing = listOfNotNull(
                "threeDSServerTransID".takeIf { threeDSServerTransId == null },
                "acsTransID".takeIf { acsTransId == null },
                "messageVersion".takeIf { messageVersion == null },
                "sdkTransID".takeIf { sdkTransId == null },
                "acsCounterAtoS".takeIf { acsCounterAtoS == null },
                "challengeCompletionInd".takeIf { challengeCompletionInd == null },
                "transStatus".takeIf { isChallengeCompleted() && transStatus == null },
            )
            if (missing.isNotEmpty()) {
                throw error(ThreeDs2InvalidResponse3201.INSTANCE, "201", MISSING_ELEMENT, missing)
            }

            // sdkTransID is compared as text with the string form of the request's id, so it must
            // match that form character for character.
            val unknownIds = listOfNotNull(
                "threeDSServerTransID".takeIf { threeDSServerTransId != challengeRequest.threeDSServerTransactionId },
                "acsTransID".takeIf { acsTransId != challengeRequest.acsTransactionId },
                "sdkTransID".takeIf { sdkTransId != challengeRequest.sdkTransactionId.toString() },
            )
            if (unknownIds.isNotEmpty()) {
                throw error(ThreeDs2InvalidResponse3301.INSTANCE, "301", UNKNOWN_TRANSACTION, unknownIds)
            }

            val expectedCounter = authenticationDetailsRepository.messageCounter
            // A non-numeric acsCounterAtoS becomes null through toIntOrNull and never equals the
            // expected counter. Example: with an expected value of 0, "00" parses to 0 and passes,
            // while "x" fails with the detail acsCounterAtoS.
            val invalid = listOfNotNull(
                "messageVersion".takeIf { messageVersion != challengeRequest.messageVersion.version },
                "acsCounterAtoS".takeIf { acsCounterAtoS?.toIntOrNull() != expectedCounter },
            )
            if (invalid.isNotEmpty()) {
                throw error(ThreeDs2InvalidResponse3203.INSTANCE, "203", INVALID_ELEMENT, invalid)
            }
            // This line is reached only after all three stages pass, so a rejected CRes leaves the
            // counter as it was. Example: an accepted CRes at counter 3 stores 4.
            authenticationDetailsRepository.messageCounter = expectedCounter + 1
        }
    }

    companion object {
        private const val MISSING_ELEMENT = "A message element required as defined in Table A.1 is missing from the message"
        private const val UNKNOWN_TRANSACTION = "Transaction ID received is not valid for the receiving component"
        private const val INVALID_ELEMENT = "Data element is not in the required format or value is invalid"

        /**
         * The detail joins the element names with commas and no spaces, for example
         * acsTransID,sdkTransID. The SDK error object travels with the CRes-level error type, and
         * the last argument is null.
         */
        private fun error(sdkErrorCode: ApiErrorBase, code: String, description: String, elements: List<String>) =
            ChallengeErrorException(
                sdkErrorCode,
                ChallengeErrorType(
                    errorCode = code,
                    errorDescription = description,
                    errorDetail = elements.joinToString(","),
                    errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
                ),
                null
            )

        /**
         * A key that stands twice in one JSON object of the CRes makes it invalid (203), since the
         * parsed message keeps only one of the values.
         */
        fun checkDuplicateJsonKeys(json: String) {
            val duplicates = mutableListOf<String>()
            // use closes the reader even when parsing throws. Malformed JSON surfaces as the
            // reader's own exception, not as a 203.
            JsonReader(StringReader(json)).use { reader -> collectDuplicates(reader, duplicates) }
            if (duplicates.isNotEmpty()) {
                throw error(ThreeDs2InvalidResponse3203.INSTANCE, "203", INVALID_ELEMENT, duplicates)
            }
        }

        /**
         * Each object gets its own name set, so the same key in two different objects is not a
         * duplicate. Example: {"a":1,"a":2,"b":{"a":3}} reports a once.
         */
        private fun collectDuplicates(reader: JsonReader, duplicates: MutableList<String>) {
            when (reader.peek()) {
                JsonToken.BEGIN_OBJECT -> {
                    val names = mutableSetOf<String>()
                    reader.beginObject()
                    while (reader.hasNext()) {
                        val name = reader.nextName()
                        // A key that appears three times in one object is listed twice.
                        if (!names.add(name)) duplicates += name
                        // The value is always consumed, either by recursion or by skipValue, so
                        // the next nextName call starts at the next key.
                        collectDuplicates(reader, duplicates)
                    }
                    reader.endObject()
                }
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    // Array elements have no names, but each one is walked so that objects nested
                    // inside it are checked too.
                    while (reader.hasNext()) collectDuplicates(reader, duplicates)
                    reader.endArray()
                }
                else -> reader.skipValue()
            }
        }
    }
}
