/*
 * Turns the ACS reply to a challenge request into a ChallengeOutcome: a completed challenge, the
 * next UI challenge to show, an error result carrying a ChallengeError, or a processing error.
 * mapResponseBody first tries the raw body as a plain ACS error message. If that gives nothing, it
 * decrypts the body as a JWE, parses the JSON and checks it for duplicate keys. It then validates
 * it against the stored ChallengeRequest and maps it by acsUiType into one of the UiChallenge
 * types. Several exception types raised along that path are caught in mapResponseBody and become
 * ChallengeErrorResult or ProcessingError values, with the error's identifiers taken from the
 * outgoing request. mapTimeout covers a body that did not arrive in time.
 */
package threeds.internal

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.threeds.data.acs.AcsMessage
import com.garvatro.threeds.data.acs.AcsMessageType
import com.garvatro.threeds.data.acs.ChallengeDataEntryToggle
import com.garvatro.threeds.data.acs.ChallengeDataMasking
import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.garvatro.threeds.domain.model.ChallengeCompleted
import com.garvatro.threeds.domain.model.ChallengeError
import com.garvatro.threeds.domain.model.ChallengeErrorComponent
import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import com.garvatro.threeds.domain.model.ChallengeImageUrls
import com.garvatro.threeds.domain.model.ChallengeRequest
import com.garvatro.threeds.domain.model.ChallengeSelectInfo
import com.garvatro.threeds.domain.model.UiChallenge
import com.garvatro.threeds.sessions.data.validator.isPaddingEffectContains
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.nimbusds.jose.JWEObject
import java.io.IOException
import java.util.UUID
import threeds.internal.extension.AppUrlIndMapper
import threeds.internal.challenge.ChallengeResponseValidator
import core.LogEventType
import decryption.ChannelDecryptor

/**
 * Implements the two AcsErrorMapper hooks used here: mapResponseBody for a received body and
 * mapTimeout for a read failure. Each instance holds one ChallengeRequest, which every parsed
 * response is validated against and every request-based error is labelled with.
 */
internal class ChallengeResultParser(
    private val challengeRequestParams: ChallengeRequest,
    private val dsTransactionId: String?,
    private val gson: Gson,
    channelDataEncryptor: JweEncryptor,
    private val channelDataDecryptor: ChannelDecryptor,
    private val challengeResponseValidator: ChallengeResponseValidator
) : AcsErrorMapper<Any>() {

    /**
     * Works in two stages: the body is read as a plain error message, and only when that gives
     * null is it decrypted and parsed as a challenge response. Kotlin runs only the first catch
     * clause whose type matches, so the order of the catches below decides which mapping an
     * exception gets.
     */
    override fun mapResponseBody(httpStatusCode: Int, result: Any): ChallengeOutcome {
        // Throws IllegalStateException for any body that is not a String, and smart-casts result
        // to String for the Gson and JWE calls below.
        check(result is String)
        // An unencrypted ACS error message is handled first; anything else is treated as an encrypted CRes.
        val maybeErrorResult = try {
            val message = gson.fromJson(result, AcsMessage::class.java)
            // Only an AcsErrorMessage ends the first stage with a result; a message parsed as any
            // other type returns null and the body is then treated as encrypted.
            if (message is AcsErrorMessage) {
                Checkout3DSLogger.f("Acs - CRes: $result")
                with(CheckoutEventLoggerExtensions) {
                    this@ChallengeResultParser.log { Checkout3DSLogger.logProtocolError(message, httpStatusCode, LogEventType.THREEDS_PROTOCOL_ERROR_RECEIVED) }
                }
                buildErrorResult(message)
            } else {
                null
            }
        } catch (e: Exception) {
            // Every exception in the first stage is swallowed. This lets a body that is not JSON,
            // such as a compact JWE string, reach the decryption branch. The same happens to an
            // error message that buildErrorResult rejects, e.g. for an unknown errorComponent or a
            // malformed sdkTransId.
            null
        }

        // The elvis skips decryption when the first stage already produced an outcome. Otherwise
        // every step below runs inside the catches that follow, so exceptions from decryptJwe,
        // checkChallengeResponse and parseChallengeResult are mapped here when their type matches
        // a catch clause.
        val challengeResult = maybeErrorResult ?: try {
            // Handles decryption of response received from ACS.
            val decryptedResponse = decryptJwe(result)
            // Gson returns null for an empty decrypted string, and checkChallengeResponse reports
            // that null as INVALID_RESPONSE.
            val message = gson.fromJson(decryptedResponse, AcsMessage::class.java)
            Checkout3DSLogger.f("Acs - CRes: $decryptedResponse")

            checkChallengeResponse(message, httpStatusCode, decryptedResponse)
        } catch (exception: ChallengeErrorException) {
            ChallengeErrorResult(
                challengeError = buildChallengeError(challengeErrorType = exception.challengeErrorType),
                exception
            )
        } catch (exception: JsonParseFailure) {
            // JsonParseFailure is not given its own code; it is wrapped as the generic
            // INVALID_RESPONSE type, with the original failure kept as the cause.
            val error = ChallengeResponseException(
                challengeErrorType = ChallengeErrorTypes.INVALID_RESPONSE,
                exception = exception
            )
            ChallengeErrorResult(
                challengeError = buildChallengeError(challengeErrorType = error.challengeErrorType),
                error
            )
        } catch (exception: JsonParseException) {
            // Gson signals malformed decrypted JSON with JsonSyntaxException, a subclass of
            // JsonParseException, so such text is reported as error 101, Message not recognized.
            val error = ChallengeResponseException(
                challengeErrorType = ChallengeErrorType(
                    errorCode = "101",
                    errorDescription = "Message not recognized",
                    errorDetail = "Invalid formatted message",
                    errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
                ),
                exception = exception
            )
            ChallengeErrorResult(
                challengeError = buildChallengeError(challengeErrorType = error.challengeErrorType),
                error
            )
        } catch (exception: ChallengeException) {
            // A ChallengeException becomes a ProcessingError that holds the exception, so no
            // ChallengeError with request identifiers is built on this path.
            ProcessingError(exception)
        }
        return challengeResult
    }

    /**
     * A read timeout is reported as an error result like a bad response. The IOException is kept
     * as the cause of a CRES_READ_TIMEOUT exception, and the ChallengeError gets the same
     * request-based identifiers as the other error results.
     */
    override fun mapTimeout(cause: IOException): ChallengeOutcome {
        val exception = ChallengeErrorTypeException(
            challengeErrorType = TimeoutErrors.CRES_READ_TIMEOUT,
            cause = cause
        )

        return ChallengeErrorResult(
            challengeError = buildChallengeError(challengeErrorType = exception.challengeErrorType),
            cause = exception
        )
    }

    private fun checkChallengeResponse(
        message: AcsMessage?,
        httpStatusCode: Int,
        decryptedResponse: String
    ): ChallengeOutcome {
        // Only a ChallengeResponseMessage goes on to validation and mapping. A null message (from
        // an empty decrypted body) or any other AcsMessage subtype yields INVALID_RESPONSE as a
        // returned result, without throwing.
        return when (message) {
            is ChallengeResponseMessage -> {
                with(CheckoutEventLoggerExtensions) {
                    this@ChallengeResultParser.log { Checkout3DSLogger.f("Acs - CRes received, HttpStatus: $httpStatusCode") }
                }
                // The duplicate-key check runs on the decrypted text rather than on message,
                // because the parsed object holds one value per field and cannot show whether a
                // key appeared twice.
                ChallengeResponseValidator.checkDuplicateJsonKeys(decryptedResponse)
                // Compares the response with the request this parser holds. Because it runs before
                // parseChallengeResult, field mapping only sees responses for which validation
                // returned normally.
                challengeResponseValidator.validateChallengeResponse(
                    challengeResponse = message,
                    challengeRequest = challengeRequestParams
                )

                parseChallengeResult(message)
            }
            else -> {
                val error = ChallengeResponseException(
                    challengeErrorType = ChallengeErrorTypes.INVALID_RESPONSE,
                    exception = null
                )
                ChallengeErrorResult(
                    challengeError = buildChallengeError(challengeErrorType = error.challengeErrorType),
                    error
                )
            }
        }
    }

    /**
     * Identifiers come from the outgoing request rather than the response, so an error result can
     * still be built when the response could not be decrypted or parsed. dsTransactionId may be
     * null here.
     */
    private fun buildChallengeError(challengeErrorType: ChallengeErrorType): ChallengeError {
        return ChallengeError(
            threeDSServerTransId = challengeRequestParams.threeDSServerTransactionId,
            acsTransId = challengeRequestParams.acsTransactionId,
            messageVersion = challengeRequestParams.messageVersion,
            sdkTransId = challengeRequestParams.sdkTransactionId,
            dsTransId = dsTransactionId,
            challengeErrorType = challengeErrorType
        )
    }

    /**
     * Fields read with !! must be present, and a null one throws NullPointerException.
     * UUID.fromString throws for a missing or malformed sdkTransId. The checks below throw
     * IllegalStateException with a named field, and those exceptions reach mapResponseBody's
     * catches only if their type matches one of them.
     */
    private fun parseChallengeResult(
        challengeResponseMessage: ChallengeResponseMessage
    ): ChallengeOutcome {
        return if (challengeResponseMessage.isChallengeCompleted()) {
            if (challengeResponseMessage.transStatus == null) {
                // Checked explicitly so that a completed challenge without transStatus fails with
                // a message naming the field, instead of producing a ChallengeCompleted with no
                // status.
                throw IllegalStateException("transStatus field is missing")
            }
            WrappedValue(
                ChallengeCompleted(
                    threeDSServerTransactionId = challengeResponseMessage.threeDSServerTransId!!,
                    acsTransactionId = challengeResponseMessage.acsTransId!!,
                    messageVersion = parseProtocolVersion(challengeResponseMessage.messageVersion!!),
                    sdkTransactionId = UUID.fromString(challengeResponseMessage.sdkTransId),
                    acsCounterAtoS = challengeResponseMessage.acsCounterAtoS!!.toInt(),
                    transactionStatus = challengeResponseMessage.transStatus
                )
            )
        } else {
            // acsUiType picks the result: 01 gives TextChallenge, 02 and 03 give SelectChallenge,
            // 04 gives OutOfBoundChallenge and 05 gives HtmlUiChallenge. Any other value,
            // including null, throws a code 203 error with errorDetail acsUiType. In every native
            // branch challengeInfoTextIndicator is true only for the exact string Y; null, N or
            // any other value give false.
            WrappedValue(
                when (challengeResponseMessage.acsUiType) {
                    "01" -> UiChallenge.NativeUiChallenge.TextChallenge(
                        challengeDataEntryConfig = challengeResponseMessage.messageExtension
                            ?.find {
                                // The entry config comes only from a message extension whose name
                                // and id both match the BRIDGING constants, and the first such
                                // extension is used. With no match or no messageExtension at all,
                                // challengeDataEntryConfig is null.
                                it.name == MessageExtensionType.BRIDGING.a &&
                                        it.id == MessageExtensionType.BRIDGING.b
                            }?.let {
                                // getAsJsonObject gives null when the extension data has no
                                // challenge-data member, and the ?.let below turns that into a
                                // null config.
                                val challengeDataObject = it.data
                                    .getAsJsonObject(MessageExtensionField.CHALLENGE_DATA.a)

                                // Masking and toggle are each matched by string against their enum
                                // constants. A missing or unmatched value leaves only that field
                                // null, so one can be set while the other is not.
                                challengeDataObject?.let { challengeDataObjectNotNull ->
                                    ChallengeDataEntryConfig(
                                        challengeDataObjectNotNull
                                            .get(OOBChallengeDataField.CHALLENGE_DATA_ENTRY_MASKING.a)
                                            ?.asString
                                            ?.let { masking -> ChallengeDataMasking.values().find { it.a == masking } },
                                        challengeDataObjectNotNull
                                            .get(OOBChallengeDataField.CHALLENGE_DATA_ENTRY_TOGGLE.a)
                                            ?.asString
                                            ?.let { toggle -> ChallengeDataEntryToggle.values().find { it.a == toggle } }
                                    )
                                }
                            },
                        messageVersion = parseProtocolVersion(challengeResponseMessage.messageVersion),
                        threeDSServerTransactionId = challengeResponseMessage.threeDSServerTransId!!,
                        acsTransactionId = challengeResponseMessage.acsTransId!!,
                        sdkTransactionId = UUID.fromString(challengeResponseMessage.sdkTransId),
                        acsCounterAtoS = challengeResponseMessage.acsCounterAtoS!!.toInt(),
                        issuerImage = challengeResponseMessage.issuerImage?.let {
                            // Issuer and payment-system images are wrapped in ChallengeImageUrls
                            // only when present; each stays null when the response omits it, and
                            // the same holds in the other native branches.
                            ChallengeImageUrls(
                                medium = it.medium,
                                high = it.high,
                                extraHigh = it.extraHigh
                            )
                        },
                        paymentSystemImage = challengeResponseMessage.psImage?.let {
                            ChallengeImageUrls(
                                medium = it.medium,
                                high = it.high,
                                extraHigh = it.extraHigh
                            )
                        },
                        challengeInfoHeader = challengeResponseMessage.challengeInfoHeader,
                        challengeInfoLabel = challengeResponseMessage.challengeInfoLabel,
                        challengeInfoText = challengeResponseMessage.challengeInfoText,
                        challengeInfoTextIndicator = challengeResponseMessage.challengeInfoTextIndicator == "Y",
                        submitAuthenticationLabel = challengeResponseMessage.submitAuthenticationLabel!!,
                        expandInfoLabel = challengeResponseMessage.expandInfoLabel,
                        expandInfoText = challengeResponseMessage.expandInfoText,
                        whitelistingInfoText = challengeResponseMessage.messageVersion.let(::parseProtocolVersion)
                            .onlyFor(ThreeDSProtocolVersions.PROTOCOL_VERSION_2_2_0) {
                                // whitelistingInfoText is passed through onlyFor keyed to
                                // PROTOCOL_VERSION_2_2_0 and the parsed messageVersion. Parsing
                                // the version here again means a null messageVersion throws before
                                // any value is read.
                                challengeResponseMessage.whitelistingInfoText
                            },
                        whyInfoLabel = challengeResponseMessage.whyInfoLabel,
                        whyInfoText = challengeResponseMessage.whyInfoText,
                        resendInformationLabel = challengeResponseMessage.resendInformationLabel
                    )
                    "02", "03" -> {
                        // The shared fields match the text challenge, but challengeSelectInfo is
                        // mandatory and throws IllegalStateException when absent. An empty list
                        // passes through as an empty list, and multiSelectChallenge is true only
                        // for acsUiType 03.
                        UiChallenge.NativeUiChallenge.SelectChallenge(
                            messageVersion = parseProtocolVersion(challengeResponseMessage.messageVersion),
                            threeDSServerTransactionId = challengeResponseMessage.threeDSServerTransId!!,
                            acsTransactionId = challengeResponseMessage.acsTransId!!,
                            sdkTransactionId = UUID.fromString(challengeResponseMessage.sdkTransId),
                            acsCounterAtoS = challengeResponseMessage.acsCounterAtoS!!.toInt(),
                            issuerImage = challengeResponseMessage.issuerImage?.let {
                                ChallengeImageUrls(
                                    medium = it.medium,
                                    high = it.high,
                                    extraHigh = it.extraHigh
                                )
                            },
                            paymentSystemImage = challengeResponseMessage.psImage?.let {
                                ChallengeImageUrls(
                                    medium = it.medium,
                                    high = it.high,
                                    extraHigh = it.extraHigh
                                )
                            },
                            challengeInfoHeader = challengeResponseMessage.challengeInfoHeader,
                            challengeInfoLabel = challengeResponseMessage.challengeInfoLabel,
                            challengeInfoText = challengeResponseMessage.challengeInfoText,
                            challengeInfoTextIndicator = challengeResponseMessage.challengeInfoTextIndicator == "Y",
                            submitAuthenticationLabel = challengeResponseMessage.submitAuthenticationLabel!!,
                            expandInfoLabel = challengeResponseMessage.expandInfoLabel,
                            expandInfoText = challengeResponseMessage.expandInfoText,
                            whitelistingInfoText = challengeResponseMessage.messageVersion.let(::parseProtocolVersion)
                                .onlyFor(ThreeDSProtocolVersions.PROTOCOL_VERSION_2_2_0) {
                                    challengeResponseMessage.whitelistingInfoText
                                },
                            whyInfoLabel = challengeResponseMessage.whyInfoLabel,
                            whyInfoText = challengeResponseMessage.whyInfoText,
                            challengeSelectInformation = challengeResponseMessage.challengeSelectInfo?.map {
                                // Each entry keeps the name and value the ACS sent, in the order
                                // of the response list.
                                ChallengeSelectInfo(
                                    name = it.name,
                                    value = it.value
                                )
                            } ?: throw IllegalStateException("challengeSelectInfo field is missing"),
                            multiSelectChallenge = challengeResponseMessage.acsUiType == "03"
                        )
                    }
                    "04" -> UiChallenge.NativeUiChallenge.OutOfBoundChallenge(
                        messageVersion = parseProtocolVersion(challengeResponseMessage.messageVersion),
                        threeDSServerTransactionId = challengeResponseMessage.threeDSServerTransId!!,
                        acsTransactionId = challengeResponseMessage.acsTransId!!,
                        sdkTransactionId = UUID.fromString(challengeResponseMessage.sdkTransId),
                        acsCounterAtoS = challengeResponseMessage.acsCounterAtoS!!.toInt(),
                        issuerImage = challengeResponseMessage.issuerImage?.let {
                            ChallengeImageUrls(
                                medium = it.medium,
                                high = it.high,
                                extraHigh = it.extraHigh
                            )
                        },
                        paymentSystemImage = challengeResponseMessage.psImage?.let {
                            ChallengeImageUrls(
                                medium = it.medium,
                                high = it.high,
                                extraHigh = it.extraHigh
                            )
                        },
                        challengeInfoHeader = challengeResponseMessage.challengeInfoHeader,
                        challengeInfoLabel = challengeResponseMessage.challengeInfoLabel,
                        challengeInfoText = challengeResponseMessage.challengeInfoText,
                        challengeInfoTextIndicator = challengeResponseMessage.challengeInfoTextIndicator == "Y",
                        expandInfoLabel = challengeResponseMessage.expandInfoLabel,
                        expandInfoText = challengeResponseMessage.expandInfoText,
                        whitelistingInfoText = challengeResponseMessage.messageVersion.let(::parseProtocolVersion)
                            .onlyFor(ThreeDSProtocolVersions.PROTOCOL_VERSION_2_2_0) {
                                challengeResponseMessage.whitelistingInfoText
                            },
                        whyInfoLabel = challengeResponseMessage.whyInfoLabel,
                        whyInfoText = challengeResponseMessage.whyInfoText,
                        oobContinueLabel = challengeResponseMessage.oobContinueLabel!!,
                        challengeAdditionalInfo = challengeResponseMessage.messageVersion
                            .let(::parseProtocolVersion)
                            .onlyFor(ThreeDSProtocolVersions.PROTOCOL_VERSION_2_1_0) {
                                // challengeAdditionalInfo goes through onlyFor with
                                // PROTOCOL_VERSION_2_1_0. autoContinueEnabled, just below, is a
                                // plain equality test that is true only when the parsed version
                                // equals PROTOCOL_VERSION_2_2_0.
                                challengeResponseMessage.challengeAddInfo
                            },
                        autoContinueEnabled = challengeResponseMessage.messageVersion.let(::parseProtocolVersion) == ThreeDSProtocolVersions.PROTOCOL_VERSION_2_2_0,
                        oobAppLabel = challengeResponseMessage.messageExtension?.let {
                            // The label is null when messageExtension is absent, when
                            // AppUrlIndMapper finds no challenge data, or when that data has no
                            // app-label member.
                            AppUrlIndMapper.findChallengeData(it)?.get(OOBChallengeDataField.APP_LABEL.a)?.asString
                        },
                        oobAppUrl = challengeResponseMessage.messageExtension?.let {
                            // Uses the same challenge-data lookup as the label but leaves
                            // extracting the URL to AppUrlIndMapper.getAppUrl, so the two fields
                            // can be null independently.
                            AppUrlIndMapper.findChallengeData(it)?.let { oobChallengeData ->
                                AppUrlIndMapper.getAppUrl(oobChallengeData)
                            }
                        }
                    )
                    "05" -> UiChallenge.HtmlUiChallenge(
                        messageVersion = parseProtocolVersion(challengeResponseMessage.messageVersion),
                        threeDSServerTransactionId = challengeResponseMessage.threeDSServerTransId!!,
                        acsTransactionId = challengeResponseMessage.acsTransId!!,
                        sdkTransactionId = UUID.fromString(challengeResponseMessage.sdkTransId),
                        acsCounterAtoS = challengeResponseMessage.acsCounterAtoS!!.toInt(),
                        challengeHTML = challengeResponseMessage.acsHtml!!,
                        acsHTMLRefresh = challengeResponseMessage.messageVersion.let(::parseProtocolVersion)
                            .onlyFor(ThreeDSProtocolVersions.PROTOCOL_VERSION_2_1_0) {
                                // For the HTML challenge acsHtml is required and throws when null;
                                // acsHTMLRefresh goes through onlyFor keyed to
                                // PROTOCOL_VERSION_2_1_0.
                                challengeResponseMessage.acsHtmlRefresh
                            }
                    )
                    else -> throw ChallengeErrorException(
                        ThreeDs2InvalidResponse3203.INSTANCE,
                        challengeErrorType = ChallengeErrorType(
                            errorCode = "203",
                            errorDescription = "Data element is not in the required format or value is invalid",
                            errorDetail = listOf("acsUiType").joinToString(","),
                            errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
                        ),
                        cause = null
                    )
                }
            )
        }
    }

    /**
     * Validates the parts of the JWE message received from ACS and decrypts it.
     */
    private fun decryptJwe(jwe: String): String {
        // run makes channelDataDecryptor the receiver, so tryOrThrowDataDecryptionError and
        // decrypt are resolved against it.
        return channelDataDecryptor.run {
            // A string that JWEObject.parse rejects is passed through
            // tryOrThrowDataDecryptionError before any of its parts is inspected.
            val jweObject = tryOrThrowDataDecryptionError {
                JWEObject.parse(jwe)
            }

            // Each of the four parts is checked in its string form with isPaddingEffectContains. A
            // hit in any one of them makes isValid false, and the && chain stops at the first hit.
            val isValid = !jweObject.iv.toString().isPaddingEffectContains() &&
                !jweObject.authTag.toString().isPaddingEffectContains() &&
                !jweObject.cipherText.toString().isPaddingEffectContains() &&
                !jweObject.header.toString().isPaddingEffectContains()
            val validationError = Exception("Validation failure of jweObject")

            when (isValid) {
                // Decryption runs only after all four parts pass, and its failures go through the
                // same wrapper as parsing.
                true -> tryOrThrowDataDecryptionError {
                    decrypt(jweObject)
                }
                // A rejected part throws a ChallengeResponseException with code 101 and the
                // CHALLENGE_RESPONSE type. validationError is its cause, and that exception's
                // message, Validation failure of jweObject, becomes errorDetail.
                false -> throw ChallengeResponseException(
                    ThreeDs2InvalidResponse3101.INSTANCE,
                    errorType = ChallengeErrorType(
                        errorCode = "101",
                        errorDescription = "Parts of generated JweObject using encoded base64URL " +
                            "received from ACS is invalid",
                        errorDetail = validationError.message
                            ?: "JWE padding effected text is invalid",
                        errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
                    ),
                    exception = validationError
                )
            }
        }
    }

    /**
     * Both helpers build their values only from their arguments and read no instance state.
     */
    companion object {
        /**
         * Requires a non-null version and throws IllegalStateException with the given message for
         * null. Callers that allow a missing version, such as buildErrorResult, therefore test for
         * null before calling it.
         */
        private fun parseProtocolVersion(messageVersion: String?): ProtocolVersion {
            checkNotNull(messageVersion) { "Message version must be defined" }
            return ProtocolVersion(messageVersion)
        }

        /**
         * The result is a protocol error (ThreeDs2InvalidCardIssuerResponse), and only
         * errorDetail and errorDescription of the ChallengeError built here reach it. An
         * errorComponent matching no ChallengeErrorComponent id throws IllegalStateException.
         */
        private fun buildErrorResult(acsErrorMessage: AcsErrorMessage): ChallengeOutcome {
            // messageVersion, dsTransId and errorMessageType may stay null when the error message
            // omits them. sdkTransId is passed to UUID.fromString, however, so a missing or
            // malformed value throws; the first stage of mapResponseBody catches that and goes on
            // to treat the body as a JWE.
            val challengeError = ChallengeError(
                threeDSServerTransId = acsErrorMessage.threeDSServerTransId,
                acsTransId = acsErrorMessage.acsTransId,
                messageVersion = acsErrorMessage.messageVersion?.let {
                    parseProtocolVersion(it)
                },
                sdkTransId = UUID.fromString(acsErrorMessage.sdkTransId),
                dsTransId = acsErrorMessage.dsTransId,
                errorComponent = ChallengeErrorComponent.values().find { it.id == acsErrorMessage.errorComponent }
                    ?: throw IllegalStateException("errorComponent should be defined"),
                errorCode = acsErrorMessage.errorCode,
                errorDescription = acsErrorMessage.errorDescription,
                errorDetail = acsErrorMessage.errorDetail,
                errorMessageType = acsErrorMessage.errorMessageType?.let { messageType ->
                    when (messageType) {
                        // The when has no else branch, so it must list every AcsMessageType value.
                        // A value added there needs a matching branch here, and each one maps to
                        // the ChallengeErrorMessageType of the same name.
                        AcsMessageType.CHALLENGE_REQUEST ->
                            ChallengeErrorMessageType.CHALLENGE_REQUEST
                        AcsMessageType.CHALLENGE_RESPONSE ->
                            ChallengeErrorMessageType.CHALLENGE_RESPONSE
                        AcsMessageType.ERROR -> ChallengeErrorMessageType.ERROR
                        AcsMessageType.RESULTS_REQUEST ->
                            ChallengeErrorMessageType.RESULTS_REQUEST
                        AcsMessageType.RESULTS_RESPONSE ->
                            ChallengeErrorMessageType.RESULTS_RESPONSE
                        AcsMessageType.PREPARATION_REQUEST ->
                            ChallengeErrorMessageType.PREPARATION_REQUEST
                        AcsMessageType.PREPARATION_RESPONSE ->
                            ChallengeErrorMessageType.PREPARATION_RESPONSE
                        AcsMessageType.AUTHENTICATION_REQUEST ->
                            ChallengeErrorMessageType.AUTHENTICATION_REQUEST
                        AcsMessageType.AUTHENTICATION_RESPONSE ->
                            ChallengeErrorMessageType.AUTHENTICATION_RESPONSE
                    }
                }
            )
            // The exception message joins detail and description with a comma and a space, e.g.
            // detail X and description Y give "X, Y". A null part appears as the text null,
            // because string templates print null that way.
            return ProcessingError(
                cause = ProtocolErrorException2(
                    ThreeDs2InvalidCardIssuerResponse.INSTANCE,
                    "${challengeError.errorDetail}, ${challengeError.errorDescription}",
                    null,
                    0
                )
            )
        }
    }
}
