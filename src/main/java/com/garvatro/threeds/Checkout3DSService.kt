package com.garvatro.threeds

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.core.app.ActivityOptionsCompat
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.domain.model.AuthenticationParameters
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.domain.model.Warning
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.garvatro.threedsobfuscation.AuthenticationResultReceiver
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import threeds.internal.ActiveSessionGuard
import threeds.internal.AuthenticationResultHandler
import threeds.internal.InternalError4002
import threeds.internal.InternalSdkError4003
import threeds.internal.SdkErrorException
import threeds.internal.ServiceComponents
import threeds.internal.toAuthenticationError
import threeds.internal.SdkInitialiser
import core.VoidCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.UUID

/**
 * Exposes functionalities to authenticate 3DS
 *
 * @param context the Android context; its application context is used by the SDK.
 * @param environment the environment used by the Checkout 3DS SDK. The default value is [Environment.PRODUCTION]
 * @param locale the locale used by the SDK. The default value is [Locale.getDefault]
 * @param uiCustomization is used to customize the UI of 3DS challenge
 * @param identityURL optional URL passed to the SDK components
 *
 * @see Checkout3DSService.authenticate
 */
public class Checkout3DSService @JvmOverloads constructor(
    context: Context,
    environment: Environment = Environment.PRODUCTION,
    locale: Locale = Locale.getDefault(),
    uiCustomization: UICustomization? = null,
    identityURL: Uri? = null,
) {

    /**
     * Init blocks run in declaration order, so the logger is set up before core is created below.
     */
    init {
        Checkout3DSLogger.initialize(
            context = context,
            environment = environment,
            productName = "3ds-android-sdk",
        )
    }

    /**
     * Assigned exactly once, in the next init block, after logger initialisation.
     */
    @Suppress("JoinDeclarationAndAssignment")
    internal val core: ServiceComponents

    init {
        // Only the application context is kept, so an Activity passed in is not held by core.
        val appContext = context.applicationContext
        core = ServiceComponents(
            context = appContext,
            env = environment,
            locale = locale,
            uiCustomization = uiCustomization,
            uri = identityURL,
        )

        // Prepares the core dependencies asynchronously on the IO dispatcher.
        prepare()
    }

    /**
     * Authenticates the user for a given transaction using [AuthenticationParameters].
     *
     * @param authenticationParameters [AuthenticationParameters] contains the initial parameters required to perform the authentication.
     * @param callback [AuthenticationCallback] receives the result of the authentication.
     */
    public fun authenticate(
        authenticationParameters: AuthenticationParameters,
        callback: AuthenticationCallback,
    ) {
        // The mapped parameters, not the raw ones, are both logged and handed to the activity.
        val safeThreeDsParams = core.identityProviderHolder.map(
            authenticationParameters,
        )
        log { Checkout3DSLogger.logger.logEvent(AuthenticationLog(authRequestParams = safeThreeDsParams)) }
        // Created before the try, so any failure below can still be reported through the callback.
        val authenticationResultHandler = AuthenticationResultHandler(
            sessionId = authenticationParameters.sessionId,
            callback = callback,
        )

        try {
            // Registration and the checks below may throw; every exception ends in the catch and
            // reaches the callback instead of the caller.
            ActiveSessionGuard.claimSession(
                checkout3DSContext = core,
                sessionId = authenticationParameters.sessionId,
            )
            try {
                // Fails if the stored id is not a valid UUID
                val sdkAppId = core.applicationInfo.readSdkAppId()
                // A missing id is accepted; a present one that does not parse as a UUID is
                // reported as InternalError4002.
                if (sdkAppId != null) {
                    UUID.fromString(sdkAppId)
                }
            } catch (exception: Exception) {
                throw SdkErrorException(InternalError4002.INSTANCE, exception)
            }
            try {
                // Key generation failures are reported as InternalSdkError4003.
                core.responseParser.generateEphemeralKey()
            } catch (exception: Exception) {
                throw SdkErrorException(InternalSdkError4003.INSTANCE, exception)
            }

            val appContext = core.appContext
            val resultReceiver = AuthenticationResultReceiver(appContext, authenticationResultHandler)
            val intent = Intent(appContext, Checkout3DSActivity::class.java)
            intent.putExtra("EXTRA_AUTHENTICATION_PARAMETERS", safeThreeDsParams)
            intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver)
            intent.putExtra("EXTRA_DO_CHALLENGE_PARAMETERS", null as Parcelable?)
            // The activity is started from the application context, not an Activity, so it needs a
            // new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The entering activity fades in; 0 means no exit animation.
            val options = ActivityOptionsCompat.makeCustomAnimation(appContext, android.R.anim.fade_in, 0)
            appContext.startActivity(intent, options.toBundle())
        } catch (exception: Exception) {
            Checkout3DSLogger.logMessage(
                message = "Failure to start authentication",
                monitoringLevel = MonitoringLevel.ERROR,
                throwable = exception,
            )
            // The exception is not rethrown; the callback receives it converted to an
            // authentication error.
            authenticationResultHandler.dispatchResult(exception.toAuthenticationError())
        }
    }

    /**
     * Collects the device security warnings synchronously.
     */
    public fun getWarnings(): List<Warning> {
        val collector = core.challengeConfig
        // Synchronous: the caller waits while warnings are collected, bounded by a
        // timeout of 2000 ms, and the result is logged before it is returned.
        return collector.collectWarnings(timeoutMillis = 2000)
            .also { it.log { result -> Checkout3DSLogger.logSecurityCheck(VoidCallback.APP_REQUEST, result) } }
            .warnings
    }

    private fun prepare() {
        // Runs on GlobalScope, so it is tied to no lifecycle, and nothing here waits for it to
        // finish.
        GlobalScope.launch(Dispatchers.IO) {
            SdkInitialiser(core).initialise(this)
        }
    }
}
