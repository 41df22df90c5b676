/*
 * Logs an ACS message to Checkout3DSLogger as a function object, with the kind given at
 * construction deciding how the message is read. Kind 0 reads it as a ChallengeResponseMessage and
 * logs an INFO CRES_RECEIVED event built from a nested map of its fields. Any other kind reads it
 * as an AcsErrorMessage and passes it to Checkout3DSLogger.g with the HTTP status and
 * THREEDS_PROTOCOL_ERROR_RECEIVED.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.data.acs.AcsMessage
import com.garvatro.threedsobfuscation.Checkout3DSLogger

/**
 * Logs a received ACS message: kind 0 treats it as a challenge response,
 * any other kind as a protocol error message.
 */
internal class AcsResponseLogAction(
    private val acsMessage: AcsMessage,
    private val httpStatusCode: Int,
    private val kind: Int,
) : (ChallengeResultParser) -> Unit {
    override fun invoke(parser: ChallengeResultParser) {
        when (kind) {
            0 -> {
                // An unchecked cast: pairing kind 0 with a message of another type throws
                // ClassCastException, so the caller must keep kind and message type consistent.
                val response = acsMessage as ChallengeResponseMessage
                // The top level holds the UI type, counter, completion indicator, status, HTTP
                // code and message extension. "propertiesAvailable" maps each key to its field
                // passed through d_2.d. messageExtension goes through d_2.b only when non-null and
                // stays null otherwise. The whole map passes through b_2.a to become the event
                // payload.
                val event = SdkLogEvent(
                    MonitoringLevel.INFO,
                    LogEventType.CRES_RECEIVED,
                    com.facebook.imagepipeline.nativecode.b_2.a(
                        mapOf(
                            "acsUiType" to response.acsUiType,
                            "acsCounterAtoS" to response.acsCounterAtoS,
                            "challengeCompletionInd" to response.challengeCompletionInd,
                            "transStatus" to response.transStatus,
                            "propertiesAvailable" to mapOf(
                                "acsHTMLAvailable" to response.acsHtml,
                                "challengeAddInfoAvailable" to response.challengeAddInfo,
                                "challengeInfoHeaderAvailable" to response.challengeInfoHeader,
                                "challengeInfoLabelAvailable" to response.challengeInfoLabel,
                                "challengeInfoTextAvailable" to response.challengeInfoText,
                                "challengeInfoTextIndicatorAvailable" to response.challengeInfoTextIndicator,
                                "challengeSelectInfoAvailable" to response.challengeSelectInfo,
                                "expandInfoLabelAvailable" to response.expandInfoLabel,
                                "expandInfoTextAvailable" to response.expandInfoText,
                                "issuerImageAvailable" to response.issuerImage,
                                "messageExtensionAvailable" to response.messageExtension,
                                "oobAppURLAvailable" to response.oobAppUrl,
                                "oobAppLabelAvailable" to response.oobAppLabel,
                                "oobContinueLabelAvailable" to response.oobContinueLabel,
                                "psImageAvailable" to response.psImage,
                                "resendInformationLabelAvailable" to response.resendInformationLabel,
                                "submitAuthenticationLabelAvailable" to response.submitAuthenticationLabel,
                                "whitelistingInfoTextAvailable" to response.whitelistingInfoText,
                                "whyInfoLabelAvailable" to response.whyInfoLabel,
                                "whyInfoTextAvailable" to response.whyInfoText
                            ).mapValues { com.bumptech.glide.d_2.d(it) },
                            "httpStatusCode" to httpStatusCode,
                            "messageExtension" to response.messageExtension?.let { com.bumptech.glide.d_2.b(it) }
                        )
                    )
                )
                Checkout3DSLogger.b.logEvent(event)
            }
            else -> {
                // The same unchecked-cast rule holds here: any non-zero kind must come with an
                // AcsErrorMessage.
                Checkout3DSLogger.g(
                    acsMessage as AcsErrorMessage,
                    httpStatusCode,
                    LogEventType.THREEDS_PROTOCOL_ERROR_RECEIVED
                )
            }
        }
    }
}
