/*
 * Packs fifteen one-argument callbacks into a single class. Each companion instance fixes a
 * caseIndex, and invoke casts its argument to the type that case expects, so passing the wrong
 * type throws ClassCastException. Most cases log a 3DS event through Checkout3DSLogger and return
 * Unit. Cases 3, 4 and 6 are string checks that return a Boolean, case 10 sets a CtLogState
 * callback, and case 11 returns a protocol version.
 */
package threeds.internal

import app.network2.HttpHelper
import com.bumptech.glide.d_2
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.data.acs.AcsYesNoIndicator
import com.garvatro.threeds.data.sessions.ThreeDS1ChallengeResultDTO
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.imagepipeline.nativecode.b_2
import common.CoroutineScopeHolder
import java.util.UUID
import kotlin.jvm.internal.Lambda
import security.ct.CtLogState

/**
 * arity is handed to Lambda unchanged; every companion instance passes 1, and caseIndex alone
 * selects the behavior.
 */
internal class ThreeDsEventLambda(arity: Int, val caseIndex: Int) : Function1<Any?, Any?>, Lambda<Any?>(arity) {

    override fun invoke(it: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val exception = it as SdkChallengeErrorException
                    Checkout3DSLogger.d(
                        "Failed to submit challenge data",
                        MonitoringLevel.ERROR,
                        exception,
                    )
                    
                return Unit
            }
            1 -> {
                val result = it as ThreeDS1ChallengeResultDTO
                    // Neither when over the result has an else branch, so they compile only while
                    // a_2 and b_2 cover every subtype, and a new subtype must be handled in both.
                    val data = when (result) {
                        is ThreeDS1ChallengeResultDTO.a_2 -> {
                            "threeDS1ChallengeResponse" to b_2.a(
                                mapOf(
                                    "transactionID" to result.b(),
                                    "status" to result.a(),
                                )
                            )
                        }
                        
                        is ThreeDS1ChallengeResultDTO.b_2 -> {
                            "serverError" to b_2.a(
                                mapOf(
                                    "requestID" to result.c(),
                                    "errorType" to result.b(),
                                    "errorCodes" to result.a(),
                                )
                            )
                        }
                    }
                    
                    // The metadata holds one entry whose key names the variant; for example, a b_2
                    // result yields a single "serverError" key and is logged at ERROR.
                    val metadata = mapOf(data)
                    
                    val level = when (result) {
                        is ThreeDS1ChallengeResultDTO.a_2 -> MonitoringLevel.INFO
                        is ThreeDS1ChallengeResultDTO.b_2 -> MonitoringLevel.ERROR
                    }
                    
                    Checkout3DSLogger.b.logEvent(LoggedEvent(level, EventType.THREEDS1_CHALLENGE_RESPONSE_RECEIVED, metadata))
                return Unit
            }
            2 -> {
                // The cast only type-checks the scope, and the scope is not used further.
                it as CoroutineScopeHolder
                Checkout3DSLogger.b.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.CLEANUP))
                Checkout3DSLogger.b.clearMetadata()
                Checkout3DSLogger.b.clearMetadata()
                return Unit
            }
            3 -> {
                it as String
                // true when the value is not an integer
                (try {
                    // For example, "42" gives false, while "abc" and "3000000000" give true,
                    // because toInt also throws NumberFormatException for values outside the Int
                    // range.
                    it.toInt()
                    false
                } catch (e: Exception) {
                    true
                })
            }
            4 -> {
                it as String
                // true when the value is not a UUID
                (try {
                    // A canonical value like "123e4567-e89b-12d3-a456-426614174000" gives false.
                    // fromString also accepts shortened groups such as "1-2-3-4-5", so those give
                    // false too.
                    UUID.fromString(it)
                    false
                } catch (e: Exception) {
                    true
                })
            }
            5 -> {
                // Case 8 makes the same call with the same APP_REQUEST value, and case 12 differs
                // only in passing DEVICE_DATA_COLLECTION.
                val result = it as SecurityWarningsResult
                    
                    Checkout3DSLogger.h(
                        VoidCallback.APP_REQUEST,
                        result
                    )
                    
                return Unit
            }
            6 -> {
                // Gives true when the string is absent from AcsYesNoIndicator.a. Like the checks
                // in cases 3 and 4, it is negated, so true marks an invalid value.
                it as String
                (!AcsYesNoIndicator.a.contains(it))
            }
            7 -> {
                // The interactor only selects this case by its type, and just the INFO event is
                // logged.
                it as ChallengeInteractor
                Checkout3DSLogger.b.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.THREEDS1_CHALLENGE_REQUESTED))
                return Unit
            }
            8 -> {
                val result = it as SecurityWarningsResult
                    
                    Checkout3DSLogger.h(
                        VoidCallback.APP_REQUEST,
                        result
                    )
                    
                return Unit
            }
            9 -> {
                // Unlike case 2, this logs TRANSACTION_CLOSED without clearing the logger
                // metadata.
                it as CoroutineScopeHolder
                Checkout3DSLogger.b.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.TRANSACTION_CLOSED))
                return Unit
            }
            10 -> {
                it as CtLogState
                
                // On every call, a new HttpHelper replaces whatever logCallback the state held.
                it.logCallback = HttpHelper()
                return Unit
            }
            11 -> {
                it as ProtocolVersion
                it.version
            }
            12 -> {
                val result = it as SecurityWarningsResult
                    
                    Checkout3DSLogger.h(
                        VoidCallback.DEVICE_DATA_COLLECTION,
                        result
                    )
                    
                return Unit
            }
            13 -> {
                val message = it as ChallengeRequestMessage
                    // Maps each optional challenge request property to its availability value
                    val function = {
                        mapOf(
                            "threeDSRequestorAppURLAvailable" to message.requestorAppUrl,
                            "messageExtensionAvailable" to message.messageExtension,
                            "challengeDataEntryAvailable" to message.challengeDataEntry,
                            "challengeHTMLDataEntryAvailable" to message.challengeHtmlDataEntry,
                            "challengeNoEntryAvailable" to message.challengeNoEntry,
                            "oobContinueAvailable" to message.oobContinue,
                            "whitelistingDataEntryAvailable" to message.whitelistingDataEntry,
                        ).mapValues { d_2.d(it) }
                    }
                    
                    // The availability map is built once here by calling function.
                    // messageExtension appears both there and under its own key, where it goes
                    // through d_2.b only when it is not null and otherwise stays null.
                    val metadata = b_2.a(
                        mapOf(
                            "sdkCounterStoA" to message.sdkCounterStoA,
                            "challengeCancel" to message.challengeCancel,
                            "resendChallenge" to message.resendChallenge,
                            "propertiesAvailable" to function(),
                            "messageExtension" to message.messageExtension?.let { d_2.b(it) },
                        )
                    )
                    
                    Checkout3DSLogger.b.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.CREQ_SENT, metadata))
                return Unit
            }
            else -> {
                // Any index outside 0 to 13 lands here, and among the companion instances only
                // LOG_PROTOCOL_ERROR (14) does. The message goes to Checkout3DSLogger.g together
                // with null and THREEDS_PROTOCOL_ERROR_SENT.
                val message = it as AcsErrorMessage
                Checkout3DSLogger.g(message, null, EventType.THREEDS_PROTOCOL_ERROR_SENT)
                return Unit
            }
        }
    }

    /**
     * Shared instances, one for each case index from 0 to 14. Callers pick a behavior by choosing
     * the instance, and each instance carries no state besides its index.
     */
    companion object {
        internal val LOG_SUBMIT_FAILURE = ThreeDsEventLambda(1, 0)

        internal val LOG_CHALLENGE_RESULT = ThreeDsEventLambda(1, 1)

        internal val LOG_CLEANUP = ThreeDsEventLambda(1, 2)

        internal val IS_NOT_INTEGER = ThreeDsEventLambda(1, 3)

        internal val IS_NOT_UUID = ThreeDsEventLambda(1, 4)

        internal val LOG_WARNINGS_APP_REQUEST = ThreeDsEventLambda(1, 5)

        internal val IS_NOT_YES_NO_INDICATOR = ThreeDsEventLambda(1, 6)

        internal val LOG_CHALLENGE_REQUESTED = ThreeDsEventLambda(1, 7)

        internal val LOG_WARNINGS_DUPLICATE = ThreeDsEventLambda(1, 8)

        internal val LOG_TRANSACTION_CLOSED = ThreeDsEventLambda(1, 9)

        internal val SET_CERTIFICATE_TRANSPARENCY = ThreeDsEventLambda(1, 10)

        internal val PROTOCOL_VERSION_STRING = ThreeDsEventLambda(1, 11)

        internal val LOG_DEVICE_DATA_COLLECTION = ThreeDsEventLambda(1, 12)

        internal val LOG_CREQ_SENT = ThreeDsEventLambda(1, 13)

        internal val LOG_PROTOCOL_ERROR = ThreeDsEventLambda(1, 14)
    }
}
