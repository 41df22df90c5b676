/*
 * Exercises ThreeDSecure from AddonPackage(0) against scenarios served by ThreeDSecureHostServer,
 * each a frictionless, challenge or redirect flow. authenticate calls the module as JS would, and
 * awaitCall idles the main looper in 10 ms rounds for up to 10 seconds, running an optional
 * whileWaiting step each round. Challenge tests use that step to open the activity the module
 * started and act on its screen. Other tests check the Base64 SDK information, the request bodies
 * and paths the server recorded, and the error text for missing challenge screens, an unknown
 * content type and a failed request.
 */
package com.sybevik.threedsecure

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import addons.AddonPackage
import com.facebook.react.bridge.Callback
import com.norladex.standin.ThreeDSecureHostServer
import com.sybevik.host.HostReactContext
import com.sybevik.host.RecordingPromise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ThreeDSecureTest {
    private lateinit var server: ThreeDSecureHostServer
    private lateinit var activity: Activity
    private lateinit var module: ThreeDSecure

    @Before
    fun setUp() {
        server = ThreeDSecureHostServer.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = HostReactContext(RuntimeEnvironment.getApplication()).addPackages(listOf(AddonPackage(0)))
        // The module starts its challenge activities from this activity, which is why the
        // challenge tests read started intents from its shadow.
        context.onHostResume(activity)
        module = context.getNativeModule("ThreeDSecure") as ThreeDSecure
    }

    @After
    fun tearDown() = server.stop()

    /** Calls authenticate as JS would; runs the main looper until the callback has been called. */
    private fun authenticate(scenario: String, whileWaiting: () -> Unit = {}): List<Any?> {
        val calls = mutableListOf<List<Any?>>()
        module.authenticate(server.sessionUrl(scenario), Callback { args -> calls.add(args.toList()) })
        return awaitCall(calls, whileWaiting)
    }

    /** The activity an intent names (the SDK's activities are internal to it). */
    private fun launch(intent: Intent) = Robolectric.buildActivity(
        javaClass.classLoader!!.loadClass(intent.component!!.className).asSubclass(Activity::class.java), intent)

    private fun awaitCall(calls: List<List<Any?>>, whileWaiting: () -> Unit): List<Any?> {
        val deadline = System.currentTimeMillis() + 10_000
        // whileWaiting runs after each idle, so it sees intents started by the work that idle ran.
        while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            whileWaiting()
            Thread.sleep(10)
        }
        println("[callback] ${calls.firstOrNull()}")
        // Exactly one callback must have come; none by the deadline, or a second call, fails here.
        assertEquals(1, calls.size)
        return calls[0]
    }

    @Test
    fun sdkInformationIsBase64OfTheProviderList() {
        val promise = RecordingPromise()
        module.getSdkInformation(promise)
        // The promise resolves with a Base64 string; decoding it gives the JSON compared below,
        // with the providers in this fixed order.
        val json = String(Base64.decode(promise.resolved.single() as String, Base64.DEFAULT))
        assertEquals(
            "{\"operatingSystem\":\"Android\",\"version\":\"3.3.4\",\"paymentServiceProviders\":[" +
                "{\"paymentServiceProvider\":\"Adyen\",\"version\":\"2.2.21\"}," +
                "{\"paymentServiceProvider\":\"Cybersource\",\"version\":\"2.2.7-5\"}," +
                "{\"paymentServiceProvider\":\"Synthetic\",\"version\":\"1.0\"}," +
                "{\"paymentServiceProvider\":\"Checkout\",\"version\":\"3.4.2\"}]}",
            json
        )
    }

    @Test
    fun syntheticFrictionlessSucceeds() {
        assertEquals(listOf("success"), authenticate("synthetic-frictionless"))
        val session = server.received[0]
        // The conversation id is android-3DS- followed by 36 characters of hex digits and hyphens.
        assertTrue(session.conversationId.matches(Regex("android-3DS-[0-9a-f-]{36}")))
        // The Accept header lists five entries.
        assertEquals(5, session.accept.split(",").size)
        // received[0] is the session request; received[1] carries the reference id and the device
        // channel.
        assertEquals("{\"referenceId\":\"syn-1\",\"deviceChannel\":\"app\"}", server.received[1].body)
    }

    @Test
    fun syntheticChallengeSendsTheShopperAction() {
        val result = authenticate("synthetic-challenge") {
            // nextStartedActivity removes the intent it returns, so the click happens only in the
            // round that finds it, and later rounds get null.
            shadowOf(activity).nextStartedActivity?.let { intent ->
                val buttons = launch(intent).setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
                (buttons.getChildAt(0) as Button).performClick()
            }
        }
        assertEquals(listOf("success"), result)
        // The first button accepts, and its action is the last body the server saw.
        assertEquals("{\"shopperAction\":\"authenticate\"}", server.received.last().body)
    }

    @Test
    fun cardinalFrictionlessSucceeds() {
        assertEquals(listOf("success"), authenticate("cardinal-frictionless"))
    }

    @Test
    fun cardinalChallengeWithoutTheSdkScreensIsCancelled() {
        // Without the SDK's challenge screens, this scenario ends with the cancelled value rather
        // than an error.
        assertEquals(listOf("cancelled"), authenticate("cardinal-challenge"))
    }

    @Test
    fun cardinalRedirectCompletesAtTheTerminationUri() {
        // This is kept across rounds so the redirect flow is driven only once.
        var executor: Activity? = null
        val result = authenticate("cardinal-redirect") {
            val started = if (executor == null) shadowOf(activity).nextStartedActivity else null
            if (started != null) {
                executor = launch(started).setup().get()
                // The executor activity starts the challenge activity for result, and that intent
                // is launched too.
                val forResult = shadowOf(executor).nextStartedActivityForResult
                val challengeController = launch(forResult.intent).setup()
                val webView = challengeController.get().findViewById<WebView>(com.norladex.three_d_secure.R.id.webView)
                // onPageFinished is called as if the web view had loaded the termination URL, and
                // that sets the result read on the next lines.
                shadowOf(webView).webViewClient.onPageFinished(webView, server.terminationUrl("cardinal-redirect"))
                val challenge = shadowOf(challengeController.get())
                // The challenge's result is handed back to the executor as the answer to its
                // request, which lets the flow complete.
                shadowOf(executor).receiveResult(forResult.intent, challenge.resultCode, challenge.resultIntent)
            }
        }
        assertEquals(listOf("success"), result)
        // The last request is the challenged authentication.
        assertEquals("/cardinal-redirect/challengedauthenticate", server.received.last().path)
    }

    @Test
    fun adyenFrictionlessSucceedsWithTheFingerprint() {
        assertEquals(listOf("success"), authenticate("adyen-frictionless"))
        val fingerprinted = server.received.last()
        assertEquals("/adyen-frictionless/frictionlessauthenticatewithfingerprint", fingerprinted.path)
        // The fingerprint body begins with the device channel, followed by the SDK data.
        assertTrue(fingerprinted.body, fingerprinted.body.startsWith("{\"deviceChannel\":\"app\",\"sdkData\":{\"sdkApplicationId\""))
    }

    @Test
    fun adyenChallengeWithoutTheSdkScreensIsAnError() {
        val result = authenticate("adyen-challenge")
        // This scenario also needs challenge screens, but here their absence is reported as an
        // error string, not as cancelled.
        assertTrue(result[0] as String, (result[0] as String).contains("Challenge screens not available"))
    }

    @Test
    fun unknownSessionContentTypeIsAnError() {
        val result = authenticate("unknown")
        // The server answers the session with text/plain, which the module names in its error.
        assertTrue(result[0] as String, (result[0] as String).contains("Unknown session response content type: text/plain"))
    }

    @Test
    fun frictionless500IsAnError() {
        // The failing status on the frictionless call is reported as an error string.
        val result = authenticate("synthetic-500")
        assertTrue(result[0] as String, (result[0] as String).contains("Frictionless authentication failed"))
    }

    @Test
    fun rejectedSyntheticChallengeIsAnError() {
        val result = authenticate("synthetic-challenge") {
            shadowOf(activity).nextStartedActivity?.let { intent ->
                val buttons = launch(intent).setup().get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
                (buttons.getChildAt(1) as Button).performClick()
            }
        }
        // The second button rejects the challenge, and the callback gets an error.
        assertTrue(result[0] as String, (result[0] as String).contains("Challenge authentication failed"))
    }
}
