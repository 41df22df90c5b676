/*
 * Runs a 3DS HTML challenge end to end through the React Native module. openChallenge starts a
 * host activity and a ThreeDSecureHostServer session, then calls authenticate with a callback that
 * records its arguments. It builds the activity the SDK started from its intent and waits until a
 * visible ThreeDSWebView has loaded HTML. The tests then drive the web view's client directly. One
 * submits the form and expects "success" and the entered code at the ACS; the other checks which
 * requests the client intercepts.
 */
package com.garvatro.threeds.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import addons.AddonPackage
import com.facebook.react.bridge.Callback
import com.garvatro.threeds.ui.widgets.ThreeDSWebView
import com.google.gson.JsonParser
import com.norladex.standin.ThreeDSecureHostServer
import com.sybevik.host.HostLaunch.webRequest
import com.sybevik.host.HostLaunch.idleUntil
import com.sybevik.host.HostReactContext
import com.sybevik.threedsecure.ThreeDSecure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Checkout challenge when the ACS asks an HTML challenge: the screen shows the ACS page in its web view. */
@RunWith(RobolectricTestRunner::class)
class Checkout3DSActivityHtmlTest {
    private val server = ThreeDSecureHostServer.start()
    private val calls = mutableListOf<List<Any?>>()

    @After
    fun tearDown() = server.stop()

    private fun webView(view: View): ThreeDSWebView? {
        // A match must be visible and must have had loadDataWithBaseURL called. The search is
        // depth-first and returns the first match.
        if (view is ThreeDSWebView && view.visibility == View.VISIBLE && shadowOf(view).lastLoadDataWithBaseURL != null) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) webView(view.getChildAt(i))?.let { return it }
        return null
    }

    /** Starts the challenge session and opens the screen the SDK started, once its web view holds the ACS page. */
    private fun openChallenge(): ThreeDSWebView {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = HostReactContext(RuntimeEnvironment.getApplication()).addPackages(listOf(AddonPackage(0)))
        context.onHostResume(host)
        val module = context.getNativeModule("ThreeDSecure") as ThreeDSecure
        module.authenticate(server.sessionUrl("checkout-challenge-html"), Callback { args -> calls.add(args.toList()) })
        idleUntil(90_000) { shadowOf(host).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue. Building from it runs the screen's
        // lifecycle through resume.
        val screen = Robolectric.buildActivity(Checkout3DSActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil(90_000) { webView(screen.window.decorView) != null }
        return webView(screen.window.decorView)!!
    }

    @Test
    fun htmlChallengeShowsAndItsFormAnswers() {
        val webView = openChallenge()
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("Enter the code 1234"))
        // The page's form submits to the SDK's action URL, which the web view hands to its client.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, webRequest("https://emv3ds/challenge?code=1234")))
        idleUntil(90_000) { calls.isNotEmpty() }
        assertEquals(listOf(listOf("success")), calls)
        // The last body the ACS received holds the query string "code=1234" as
        // challengeHTMLDataEntry.
        assertEquals("code=1234", JsonParser.parseString(server.acs.received.last()).asJsonObject["challengeHTMLDataEntry"].asString)
    }

    @Test
    fun webClientBlocksExternalResourcesButNotThePage() {
        val webView = openChallenge()
        val client = shadowOf(webView).webViewClient
        // A null result lets about:blank load normally. The external image instead gets a response
        // whose body has no bytes.
        assertNull(client.shouldInterceptRequest(webView, webRequest("about:blank")))
        val blocked = client.shouldInterceptRequest(webView, webRequest("https://example.com/logo.png"))
        assertNotNull(blocked)
        assertEquals(0, blocked!!.data.available())
        // Ends the challenge: the SDK stays initialised (static) until its transaction completes.
        client.shouldOverrideUrlLoading(webView, webRequest("https://emv3ds/challenge?code=0"))
        // Waiting for the callback here lets the transaction finish before tearDown stops the
        // server.
        idleUntil(90_000) { calls.isNotEmpty() }
    }
}
