/*
 * Sends the SDK's messages to a single ACS endpoint. Error messages go out as JSON through
 * acsApi.postJson and are reduced by the shared UnitResultConverter. Challenge requests are built
 * into a ChallengeRequestMessage, serialized with the builder's gson, passed through its
 * requestEncoder and posted as raw bytes. Each challenge request gets its own response mapper from
 * AcsChannelDataBuilder, so the reply is read with the mapper chosen for that request. Apart from
 * its constructor dependencies, the class keeps no state between calls.
 */
package threeds.internal

import com.garvatro.threeds.data.acs.AcsChallengeCancelReason
import com.garvatro.threeds.data.acs.AcsMessageType
import com.garvatro.threeds.data.acs.AcsYesIndicator
import com.garvatro.threeds.data.acs.AcsYesNoIndicator
import com.garvatro.threeds.domain.model.CancelChallengeRequest
import com.garvatro.threeds.domain.model.ChallengeError
import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.garvatro.threeds.domain.model.HtmlChallengeCompleteRequest
import com.garvatro.threeds.domain.model.InitialChallengeRequest
import com.garvatro.threeds.domain.model.NativeChallengeCompleteRequest
import com.garvatro.threeds.domain.model.OobChallengeCompleteRequest
import com.garvatro.threeds.domain.model.ResendChallengeRequest
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.util.Locale
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import core.LogEventType
import threeds.acs.AcsChannelDataBuilder
import threeds.internal.ThreeDSProtocolVersions.PROTOCOL_VERSION_2_2_0
import okhttp3.MediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * acsUrl is the one destination for both message kinds, and mediaType labels every raw challenge
 * body.
 */
internal class AcsChallengeClient(
    private val acsUrl: String,
    private val acsApi: AcsApi,
    private val challengeDataMapperFactory: AcsChannelDataBuilder,
    private val emptyResponseMapper: UnitResultConverter,
    private val mediaType: MediaType,
) {

    /**
     * Used to forward the ErrorMessage when a Challenge error occurs
     *
     * @param challengeError an instance of [ChallengeError] containing the error details to forward
     *
     * @return the converted result of the ACS call
     */
    suspend fun reportChallengeError(challengeError: ChallengeError): ChallengeOutcome {

        // The error message is logged as a sent protocol error inside also, before postJson is
        // called, so the log entry exists even when the post fails; the reply carries nothing the
        // caller needs and is reduced by emptyResponseMapper.
        return acsApi.postJson(
            acsUrl,
            AcsErrorMessage(
                threeDsServerTransId = challengeError.threeDSServerTransId,
                acsTransId = challengeError.acsTransId.toString(),
                messageVersion = challengeError.messageVersion?.version,
                sdkTransId = challengeError.sdkTransId.toString(),
                dsTransId = challengeError.dsTransId,
                errorCode = challengeError.errorCode,
                errorComponent = challengeError.errorComponent.id,
                errorDescription = challengeError.errorDescription,
                errorDetail = challengeError.errorDetail,
                errorMessageType = when (challengeError.errorMessageType) {
                    // Each domain error type maps to the ACS message type of the same name, and a
                    // null type stays null in the outgoing message.
                    ChallengeErrorMessageType.CHALLENGE_REQUEST -> AcsMessageType.CHALLENGE_REQUEST
                    ChallengeErrorMessageType.CHALLENGE_RESPONSE -> AcsMessageType.CHALLENGE_RESPONSE
                    ChallengeErrorMessageType.RESULTS_REQUEST -> AcsMessageType.RESULTS_REQUEST
                    ChallengeErrorMessageType.RESULTS_RESPONSE -> AcsMessageType.RESULTS_RESPONSE
                    ChallengeErrorMessageType.AUTHENTICATION_REQUEST -> AcsMessageType.AUTHENTICATION_REQUEST
                    ChallengeErrorMessageType.AUTHENTICATION_RESPONSE -> AcsMessageType.AUTHENTICATION_RESPONSE
                    ChallengeErrorMessageType.PREPARATION_REQUEST -> AcsMessageType.PREPARATION_REQUEST
                    ChallengeErrorMessageType.PREPARATION_RESPONSE -> AcsMessageType.PREPARATION_RESPONSE
                    ChallengeErrorMessageType.ERROR -> AcsMessageType.ERROR
                    null -> null
                }
            ).also { Checkout3DSLogger.logProtocolError(it, null, LogEventType.THREEDS_PROTOCOL_ERROR_SENT) },
        )
            .let(emptyResponseMapper::mapResponse)
    }

    /**
     * Used to send a challenge request
     *
     * @param request an instance of [ChallengeRequest] containing the data required to generate a [ChallengeRequestMessage]
     *
     * @return an instance of [ChallengeResult]
     */
    suspend fun sendChallengeRequest(request: ChallengeRequest): ChallengeOutcome {

        // The mapper is picked from the request before anything is sent, and this same mapper
        // later parses the ACS reply.
        val resultParser = challengeDataMapperFactory.createChannelDataMapper(request)

        val challengeRequest = with(request) {
            // Fields are passed by position. The counter is formatted with Locale.ROOT as at least
            // three zero-padded digits, so 7 becomes "007" and 12 becomes "012" whatever the
            // device locale; 1000 keeps all four digits.
            ChallengeRequestMessage(
                threeDSServerTransactionId,
                acsTransactionId,
                messageVersion.version,
                sdkTransactionId.toString(),
                String.format(Locale.ROOT, "%03d", sdkCounterStoA)
            ).also {
                // The requestor app URL goes through
                // messageVersion.onlyFor(PROTOCOL_VERSION_2_2_0), so whether it is set depends on
                // the message version.
                it.requestorAppUrl = messageVersion.onlyFor(PROTOCOL_VERSION_2_2_0) {
                    request.threeDsRequestorAppURL
                }

                // At most one branch runs, and it sets only the fields its request subtype needs;
                // every other field keeps the value the ChallengeRequestMessage constructor gave
                // it.
                when (request) {
                    is CancelChallengeRequest -> it.challengeCancel = AcsChallengeCancelReason.CARDHOLDER_SELECTED_CANCEL
                    is ResendChallengeRequest -> it.resendChallenge = AcsYesNoIndicator.YES
                    is InitialChallengeRequest -> it.messageExtension = request.messageExtension
                    is HtmlChallengeCompleteRequest -> if (request.challengeHTMLDataEntry.isNotBlank()) {
                        // A blank HTML entry leaves the field untouched rather than sending empty
                        // text.
                        it.challengeHtmlDataEntry = request.challengeHTMLDataEntry
                    }
                    is NativeChallengeCompleteRequest -> {
                        // Data entry and the no-entry flag stay exclusive. An absent or blank
                        // entry sends null data plus the version-gated YES no-entry flag;
                        // otherwise the entry is sent and the flag is cleared.
                        if (request.challengeDataEntry.isNullOrBlank()) {
                            it.challengeDataEntry = null
                            it.challengeNoEntry = messageVersion.onlyFor(PROTOCOL_VERSION_2_2_0) { AcsYesIndicator.YES }
                        } else {
                            it.challengeDataEntry = request.challengeDataEntry
                            it.challengeNoEntry = null
                        }
                        // The whitelisting answer is version-gated here, while the OOB branch
                        // below sets it without that gate.
                        it.whitelistingDataEntry = messageVersion.onlyFor(PROTOCOL_VERSION_2_2_0) {
                            request.whitelistingDataEntry.mapToYesNoIndicator()
                        }
                    }
                    is OobChallengeCompleteRequest -> {
                        it.markOobContinue()
                        it.whitelistingDataEntry = request.whitelistingDataEntry.mapToYesNoIndicator()
                        it.messageExtension = request.messageExtension
                    }
                }
            }
                .also { Checkout3DSLogger.f("Acs - CReq sdkCounterStoA=${it.sdkCounterStoA}") }
                .let { challengeDataMapperFactory.gson.toJson(it) }
        }
        // The request JSON can carry cardholder-entered challenge data, so only the event is logged.
        Checkout3DSLogger.logMessage("Acs - CReq sent", MonitoringLevel.INFO, null)
        // The encoded JSON is turned into UTF-8 bytes by Kotlin's default toByteArray and sent
        // under mediaType. The reply goes to the per-request mapper created above.
        return acsApi.postRaw(
            acsUrl,
            challengeDataMapperFactory.requestEncoder.encode(challengeRequest).toByteArray().toRequestBody(mediaType)
        )
            .let(resultParser::mapResponse)
    }
}
