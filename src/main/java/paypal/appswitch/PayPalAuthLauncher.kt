/*
 * Starts a PayPal authorization hand-off from a ComponentActivity, by app switch or by browser
 * presentation, and turns the outcome into a result object. startAuth picks the mode, records it
 * on analyticsParamRepository and logs a started event. It then checks the browser-switch options
 * and starts the switch through browserSwitchClient. Each returned result is preceded by exactly
 * one failed or succeeded event whose name prefix follows the same mode. Early failures go through
 * failAuth, which returns an x_2 holding the error, while a started switch returns a y_2 holding
 * the pending request.
 */
package paypal.appswitch

import android.net.Uri
import androidx.activity.ComponentActivity
import paypal.appswitch.x_2
import paypal.appswitch.y_2

public class PayPalAuthLauncher {
    @JvmField
    public val browserSwitchClient: x2.c_2 = x2.c_2(0.toByte(), 29)

    @JvmField
    public val lazyAnalyticsClient: ns.t_2 = z5.b_2.f

    @JvmField
    public val appSwitchUseCase: ya.x_2 = ya.x_2(z5.i_2.b.value as z5.i_2)

    @JvmField
    public val resolvePayPalUseCase: a1.a_2 = a1.a_2(app.link.result.ChallengeOutcome.instance)

    @JvmField
    public val analyticsParamRepository: z5.f_2 = z5.f_2.instance

    /**
     * Reads lazyAnalyticsClient.value and casts it on every access, so each event call below goes
     * through this getter.
     */
    public val analyticsClient: z5.b_2
        get() = lazyAnalyticsClient.value as z5.b_2

    public fun startAuth(activity: ComponentActivity, authRequest: AuthSuccess): op.a_2 {
        val requestParams = authRequest.requestParams

        // Started and succeeded events send this context unchanged, while failure events send a
        // copy from z5.d_2.a with the error message added.
        val analyticsContext = z5.d_2(
            requestParams.e,
            false,
            null,
            null,
            null,
            requestParams.c,
            null,
            null,
            4030
        )

        // App switch is chosen only when the flag held by appSwitchUseCase is set and a1.a_2.u
        // passes, and && skips u when the flag is false. The same value picks the prefix for every
        // event in this call, so false gives browser-presentation started and then
        // browser-presentation failed or succeeded.
        val usePayPalAppSwitch = (appSwitchUseCase.a as z5.i_2).a && a1.a_2.u(resolvePayPalUseCase)
        analyticsParamRepository.d = usePayPalAppSwitch

        if (usePayPalAppSwitch) {
            analyticsClient.b(
                "paypal:tokenize:app-switch:started",
                analyticsContext,
                true
            )
        } else {
            analyticsClient.b(
                "paypal:tokenize:browser-presentation:started",
                analyticsContext,
                true
            )
        }

        // validateLinkRequest() is called for non-null options before the null check below. Its
        // exception becomes a failure result.
        try {
            requestParams.b?.let { browserSwitchClient.validateLinkRequest(activity, it) }
        } catch (bse: w5.a_2) {
            return failAuth(
                error = z5.l_2(
                    kotlin.jvm.internal.Intrinsics.stringPlus(
                        "AndroidManifest.xml is incorrectly configured or another app defines " +
                                "the same browser switch url as this app. " +
                                "See https://developer.paypal.com/braintree/docs/guides/client-sdk/setup/android/v4#browser-switch-setup " +
                                "for the correct configuration: ",
                        bse.message
                    ),
                    null
                ),
                usePayPalAppSwitch = usePayPalAppSwitch,
                analyticsContext = analyticsContext
            )
        }

        // Null options or a null URL fail before startBrowserSwitch() is called, and each logs one
        // failed event.
        val browserSwitchOptions = requestParams.b
            ?: return failAuth(
                error = z5.l_2("BrowserSwitchOptions is null", null),
                usePayPalAppSwitch = usePayPalAppSwitch,
                analyticsContext = analyticsContext
            )

        // A null d means there is no target to open, so the call fails before startBrowserSwitch
        // runs.
        if ((browserSwitchOptions.d as Uri?) == null) {
            return failAuth(
                error = z5.l_2("BrowserSwitchOptions URL is null", null),
                usePayPalAppSwitch = usePayPalAppSwitch,
                analyticsContext = analyticsContext
            )
        }

        // Only two result types are handled: w5.d_2 becomes an x_2 carrying its error and w5.e_2
        // becomes a y_2 carrying its pendingRequest. Any other type throws
        // NoWhenBranchMatchedException without logging.
        return when (val browserSwitchResult = browserSwitchClient.startBrowserSwitch(activity, browserSwitchOptions)) {
            is w5.d_2 -> {
                val analyticsEvent = if (usePayPalAppSwitch) {
                    "paypal:tokenize:app-switch:failed"
                } else {
                    "paypal:tokenize:browser-presentation:failed"
                }
                val client = analyticsClient
                val error = browserSwitchResult.error
                // Uses the same event naming and message attachment as failAuth, but with the
                // error taken from the browser-switch result.
                client.b(
                    analyticsEvent,
                    z5.d_2.a(analyticsContext, error.message),
                    true
                )
                x_2(error)
            }
            is w5.e_2 -> {
                val analyticsEvent = if (usePayPalAppSwitch) {
                    "paypal:tokenize:app-switch:succeeded"
                } else {
                    "paypal:tokenize:browser-presentation:succeeded"
                }
                analyticsClient.b(
                    analyticsEvent,
                    analyticsContext,
                    true
                )
                y_2(browserSwitchResult.pendingRequest)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Logs the failed event for the chosen mode with error.message added to the context, then
     * returns an x_2 wrapping that same error, which startAuth returns directly.
     */
    public fun failAuth(
        error: z5.l_2,
        usePayPalAppSwitch: Boolean,
        analyticsContext: z5.d_2
    ): x_2 {
        val analyticsEvent = if (usePayPalAppSwitch) {
            "paypal:tokenize:app-switch:failed"
        } else {
            "paypal:tokenize:browser-presentation:failed"
        }
        val client = analyticsClient
        client.b(
            analyticsEvent,
            z5.d_2.a(analyticsContext, error.message),
            true
        )
        return x_2(error)
    }
}
