/*
 * Singleton that sends monitoring events through a CheckoutEventLogger and writes local Logcat
 * lines. initialize replaces the default logger with one named after the product and enables
 * remote processing for the chosen environment, so it has to run before events meant for remote
 * processing are logged. Each log method flattens its inputs into a property map and wraps it in a
 * LoggedEvent or MessageEvent at a fixed level. Several of them pass that map through b_2.a first.
 */
package com.garvatro.threedsobfuscation

import android.content.Context
import android.util.Log
import com.bumptech.glide.d_2
import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.eventlogger.domain.model.RemoteProcessorConfig
import com.garvatro.eventlogger.domain.model.RemoteProcessorMetadata
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import com.facebook.imagepipeline.nativecode.b_2
import app.checkout.style.UiCustomizationMapper
import threeds.internal.AcsErrorMessage
import threeds.internal.ChallengeException
import core.LogEventType
import threeds.internal.LoggedEvent
import threeds.internal.SecurityWarningsResult
import core.VoidCallback
import java.io.IOException

internal object Checkout3DSLogger {

    /**
     * Default instance, used until initialize swaps it out. This object enables no remote
     * processor on it.
     */
    internal var logger = CheckoutEventLogger("3ds-android-sdk")

    internal fun initialize(context: Context, environment: Environment, productName: String) {
        logger = CheckoutEventLogger(productName)

        // The mapping is one to one, and the when is exhaustive, so adding an Environment value
        // forces a new branch here.
        val loggerEnvironment = when (environment) {
            Environment.SANDBOX -> com.garvatro.eventlogger.Environment.SANDBOX
            Environment.PRODUCTION -> com.garvatro.eventlogger.Environment.PRODUCTION
        }

        if (loggerEnvironment != null) {
            val environmentName = when (environment) {
                Environment.SANDBOX -> "sandbox"
                Environment.PRODUCTION -> "production"
            }
            // The same environment choice is also passed to enableRemoteProcessor as a lowercase
            // name in the metadata.
            val remoteProcessorMetadata = RemoteProcessorMetadata.from(
                context,
                environmentName,
                "com.garvatro.3ds-mobile-sdk",
                "3.4.2"
            )

            val remoteProcessorConfig = RemoteProcessorConfig(
                loggerEnvironment,
                false
            )
            logger.enableRemoteProcessor(remoteProcessorConfig, remoteProcessorMetadata)
        }
    }

    internal fun logConfigurationError(threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration, authenticationError: AuthenticationError) {
        // Each pair becomes one property. uiCustomization is mapped only when the configuration
        // carries a context, and is null otherwise.
        val configuration = listOf(
            "locale" to threeDS2ServiceConfiguration.locale.toString(),
            "uiCustomization" to threeDS2ServiceConfiguration.context?.let {
                UiCustomizationMapper(
                    it,
                    1
                ).uiCustomizationMap(threeDS2ServiceConfiguration.uiCustomization)
            },
            "configParameters" to threeDS2ServiceConfiguration.configParameters,
            "appURL" to threeDS2ServiceConfiguration.appUri.toString(),
            "errorCode" to d_2.a(authenticationError),
            "message" to authenticationError.errorDescription,
            "eventType" to authenticationError.errorType
        )
        // toMap keeps the last value for a repeated key. The encoded map becomes the properties of
        // an ERROR event of type EXCEPTION.
        val extras = b_2.a(configuration.toMap())
        logger.logEvent(LoggedEvent(MonitoringLevel.ERROR, LogEventType.EXCEPTION, extras))
    }

    internal fun logException(throwable: Exception, message: String) {
        logMessage(message, MonitoringLevel.ERROR, throwable)
    }

    internal fun logMessage(message: String, monitoringLevel: MonitoringLevel, throwable: Throwable?) {
        // Only a ChallengeException adds a property, its sdkErrorCode under errorCode. Any other
        // throwable, or none, gives an empty map.
        val extras = when (throwable) {
            is ChallengeException -> mapOf("errorCode" to throwable.sdkErrorCode)
            else -> emptyMap<String, Any?>()
        }

        // With a throwable, the builder starts with the message and is handed to d_2.c along with
        // the throwable before being read back. With no throwable, the message is sent unchanged.
        val messageWithStack = throwable?.run {
            val builder = StringBuilder(message)
            d_2.c(this, builder)
            builder.toString()
        } ?: message

        // The event name is always "exception", whatever the level, and the throwable itself is
        // attached too.
        val event = MessageEvent(monitoringLevel, "exception", messageWithStack, throwable, properties = extras)
        logger.logEvent(event)
    }

    internal fun logAuthenticationError(message: String, authenticationError: AuthenticationError) {
        // A null or empty errorDescription falls back to the caller's message. For example,
        // errorDescription "" with message "timeout" logs "timeout".
        val eventMessage = if (authenticationError.errorDescription.isNullOrEmpty()) {
            message
        }
        else {
            authenticationError.errorDescription
        }

        val configuration = listOf(
            "errorCode" to d_2.a(authenticationError),
            "message" to eventMessage
        )
        val extras = b_2.a(configuration.toMap())
        logger.logEvent(LoggedEvent(MonitoringLevel.ERROR, LogEventType.EXCEPTION, extras))
    }

    internal fun logIOException(message: String, throwable: IOException, url: String?, statusCode: Int) {
        // No-op
    }

    internal fun logProtocolError(errorMessage: AcsErrorMessage, statusCode: Int?, logEventType: LogEventType) {

        val protocolErrors = mapOf(
            "errorCode" to errorMessage?.errorCode,
            "errorComponent" to errorMessage?.errorComponent,
            "errorDescription" to errorMessage?.errorDescription,
            "errorDetail" to errorMessage?.errorDetail,
            "errorMessageType" to errorMessage?.errorMessageType,
            "messageType" to errorMessage?.messageType,
            "messageVersion" to errorMessage?.messageVersion
        )

        val protocolErrorEncoded = b_2.a(protocolErrors)

        // The already encoded protocol map is nested under protocolError next to the HTTP status,
        // which may be null, and the outer map is encoded again.
        val configuration = listOf(
            "protocolError" to protocolErrorEncoded,
            "httpStatusCode" to statusCode
        )

        val configurationEncoded = b_2.a(configuration.toMap())

        // Unlike the other error loggers here, this one takes the event type from the caller.
        logger.logEvent(LoggedEvent(MonitoringLevel.ERROR, logEventType, configurationEncoded))
    }

    internal fun logSecurityCheck(checkReason: VoidCallback, securityWarningsResult: SecurityWarningsResult) {

        // First, log the security check event
        val rootCheckExtras = mapOf(
            "warningCount" to securityWarningsResult.warnings.size,
            "securityCheckReason" to checkReason.toString().lowercase(),
            "checkComplete" to securityWarningsResult.allChecksComplete
        )

        // The summary event always comes first, followed by one WARN event per warning. For
        // example, 2 warnings give 3 events, with warningCount set to 2.
        val events = mutableListOf<Event>(
            LoggedEvent(
                monitoringLevel = MonitoringLevel.INFO,
                eventType = LogEventType.SECURITY_CHECK,
                properties = rootCheckExtras
            )
        )

        // Then log any detected warnings
        securityWarningsResult.warnings.forEach {
            val warningExtras = mapOf(
                "warning" to mapOf(
                    "id" to it.id,
                    "message" to it.message,
                    "severity" to it.severity.name
                )
            )

            events.add(
                LoggedEvent(
                    monitoringLevel = MonitoringLevel.WARN,
                    eventType = LogEventType.SECURITY_WARNING,
                    properties = warningExtras
                )
            )
        }

        // All the events go out in one logEvent call through the vararg spread, in list order.
        logger.logEvent(*events.toTypedArray())
    }

    /** Local Logcat line at an android.util.Log priority; callers pass the tag or get the SDK's own. */
    internal fun f(message: String, throwable: Throwable? = null, tag: String? = null, priority: Int = Log.DEBUG) {
        // A throwable's stack trace string follows the message after a newline. For example,
        // f("x", e) prints "x", a newline, then the trace, at DEBUG.
        Log.println(priority, tag ?: "Checkout3DS", if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable))
    }
}
