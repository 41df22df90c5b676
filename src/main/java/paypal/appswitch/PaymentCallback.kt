/*
 * One callback type serving four unrelated asynchronous APIs, with five untyped fields whose
 * meaning depends on which callback the instance was built for. a turns a PayPal approval response
 * into a q_2 auth request and reports it, or an error, through an an.i_2 callback. d forwards a
 * request once configuration is available, onComplete handles a Play review-flow task, and then
 * chains two Firebase Installations tasks into a fetch. Each method casts first through fifth to
 * its own types, so calling a method the instance was not built for throws ClassCastException.
 */
package paypal.appswitch

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.o0
import paypal.appswitch.d_2
import paypal.appswitch.q_2
import com.braintreepayments.api.paypal.PayPalRequest
import com.braintreepayments.api.paypal.PayPalVaultRequest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import com.lorrovia.sdk.ubform.Logger
import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult
import java.util.Date
import java.util.HashMap
import org.json.JSONException

public class PaymentCallback(
    @JvmField public val first: Any,
    @JvmField public val second: Any,
    @JvmField public val third: Any,
    @JvmField public val fourth: Any,
    @JvmField public val fifth: Any,
) : c6.c_2, OnCompleteListener<Any?>, Continuation<Any?, Any?>, z5.q_2 {

    // Handles the response of the PayPal payment request and builds the auth request parameters.
    override fun a(exception: Exception?, str: String?) {
        val callback = first as an.i_2
        val handler = second as ae.h_2
        val payPalRequest = third as PayPalRequest
        val configuration = fourth as z5.o_2
        val context = fifth as Context
        // With no response string, the given exception, which may be null, is reported without an
        // auth request.
        if (str == null) {
            callback.b(null, exception)
        } else {
            // Only JSONException is caught and reported here, and other exceptions propagate to
            // the caller.
            try {
                val jSONObject = ng.t1_2.x(str)

                val returnsBrowserSwitch = jSONObject.b
                val url = Uri.parse(jSONObject.a)
                val analyticsParams = handler.j as z5.f_2
                val dataCollector = handler.b as x2.u_2
                analyticsParams.c = returnsBrowserSwitch
                val appContext = handler.g as x2.l_2
                var shouldAppSwitch = false
                // shouldAppSwitch ends true only if payPalRequest.b() is true, the PayPal package
                // is installed and the response's b flag is set. For example, an installed app
                // with b false still leaves it false.
                if (payPalRequest.b()) {
                    val deviceContext = (appContext.b as k6.d_2).a_4
                    var isPayPalAppInstalled = false
                    try {
                        // getApplicationInfo throws NameNotFoundException for an absent package,
                        // leaving isPayPalAppInstalled false, and its return value is unused.
                        deviceContext.packageManager.getApplicationInfo("com.paypal.android.p2pmobile", 0)
                        isPayPalAppInstalled = true
                    } catch (e: PackageManager.NameNotFoundException) {
                        // PayPal app is not installed
                    }
                    if (isPayPalAppInstalled && returnsBrowserSwitch) {
                        shouldAppSwitch = true
                    }
                }
                (appContext.a as z5.i_2).a = shouldAppSwitch
                // ba_token takes priority, so a URL carrying only token=EC-1 yields EC-1, and with
                // neither parameter the token stays null.
                var token = url.getQueryParameter("ba_token")
                if (token == null) {
                    token = url.getQueryParameter("token")
                }

                // A signature from the request is used as is, and only when e() returns null is
                // one computed from a body that includes the token.
                var authSignature = payPalRequest.e()
                if (authSignature == null) {
                    val paypalRequestBody = a6.b_2(payPalRequest.c())
                    paypalRequestBody.b = dataCollector.z(context)
                    paypalRequestBody.a(token)
                    authSignature = (dataCollector.c as nh.c_2).m(context, configuration, paypalRequestBody)
                }

                val returnLink = (handler.f as x6.c_2).a()
                val baseUrl: String
                when (returnLink) {
                    is z5.w_2 -> baseUrl = returnLink.b.toString()
                    is z5.x_2 -> baseUrl = returnLink.b
                    is z5.y_2 -> {
                        callback.b(null, returnLink.b)
                        return
                    }
                    else -> throw NoWhenBranchMatchedException()
                }

                val authRequest = q_2(
                    payPalRequest,
                    authSignature,
                    token,
                    "$baseUrl://onetouch/v1/success"
                )

                // With the ya.x_2 flag set, a null or empty token fails the request, and otherwise
                // c comes from ae.h_2.c with flow va for vault requests or ecs for others. With
                // the flag clear, c is the approval URL unchanged.
                if (((handler.h as ya.x_2).a as z5.i_2).a) {
                    if (token != null && token.length != 0) {
                        val flow = if (payPalRequest is PayPalVaultRequest) "va" else "ecs"
                        authRequest.c = ae.h_2.c(url, configuration.e, flow).toString()
                    } else {
                        callback.b(null, z5.l_2("Missing Token for PayPal App Switch.", null))
                        return
                    }
                } else {
                    authRequest.c = url.toString()
                }

                // Each early exit above has already reported an error and returned, so this is the
                // only success report.
                callback.b(authRequest, null)
            } catch (e4: JSONException) {
                callback.b(null, e4)
            }
        }
    }

    // Sends the request once the configuration has been fetched.
    override fun d(configuration: z5.o_2?, exception: Exception?) {
        val client = first as z5.k_2
        val url = second as String
        val data = third as String
        val additionalHeaders = fourth as kotlin.collections.d0_2
        val responseCallback = fifth as c6.c_2
        val cfg = configuration
        // Without a configuration, the exception is reported through responseCallback.a with a
        // null response, the same shape a treats as failure.
        if (cfg != null) {
            client.a.f(
                url,
                data,
                cfg,
                client.d.b(),
                additionalHeaders,
                d_2(client, url, responseCallback, 13)
            )
        } else {
            responseCallback.a(exception, null)
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val manager = first as com.google.android.play.core.review.c_2
        val activity = second as o0
        val formType = third as nm.m_2
        val feedbackResult = fourth as FeedbackResult
        val entries = fifth as String

        // The cn.c_2 value is handed to nt.d0_2.p before the task is checked, so this happens
        // whatever the review task's outcome.
        nt.d0_2.p(
            nt.y0.a,
            ut.e_2.c,
            null,
            cn.c_2(
                formType,
                feedbackResult,
                entries,
                null
            ),
            2
        )

        // On failure only an error is logged, and a null exception makes the message end in the
        // text null.
        if (task.isSuccessful) {
            manager.a(activity, task.result as ReviewInfo)
        } else {
            val logger: Logger.Companion = tk.a_2.a
            val message: String = "Error showing PlayStore flow. " + task.exception?.localizedMessage
            logger.logError(message)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val currentTime = fourth as Date
        val customHeaders = fifth as HashMap<String, String>
        val fetchHandler = first as ph.h_2
        val installationIdTask = second as Task<*>

        val result: Task<*>
        // The ID task is checked first, so when both tasks failed only the ID failure is reported.
        // isSuccessful is false for an unfinished task, so both tasks must be complete before this
        // runs.
        if (!installationIdTask.isSuccessful) {
            result = Tasks.forException<Any?>(
                oh.e_2(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.exception
                )
            )
        } else {
            val installationTokenTask = third as Task<*>
            if (!installationTokenTask.isSuccessful) {
                result = Tasks.forException<Any?>(
                    oh.e_2(
                        "Firebase Installations failed to get installation auth token for fetch.",
                        installationTokenTask.exception
                    )
                )
            } else {
                val installationId = installationIdTask.result as String
                val installationToken = (installationTokenTask.result as gh.a_2).a

                result = try {
                    val response = fetchHandler.b(
                        installationId,
                        installationToken,
                        currentTime,
                        customHeaders
                    )

                    // A nonzero a returns the response as an already finished task. A zero a
                    // chains the task from fetchHandler.f.e(response.b) on executor fetchHandler.c
                    // with a continuation holding the response.
                    if (response.a != 0) {
                        Tasks.forResult(response)
                    } else {
                        fetchHandler.f.e(response.b).onSuccessTask(
                            fetchHandler.c,
                            kg.d0_2(response, 6)
                        )
                    }
                } catch (e: oh.g) {
                    Tasks.forException<Any?>(e)
                }
            }
        }
        return result
    }
}
