/*
 * Runs the 3DS native text challenge through the React Native module. openChallenge starts a host
 * activity and a ThreeDSecureHostServer session, then calls authenticate with a callback that
 * records its arguments. It builds the screen the SDK started and waits for its entry box. Each
 * test ends the challenge by Submit or Cancel and waits for the callback, which reports "success"
 * or "cancelled".
 */
package com.garvatro.threeds.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import addons.AddonPackage
import com.facebook.react.bridge.Callback
import com.norladex.standin.ThreeDSecureHostServer
import com.sybevik.host.HostLaunch.idleUntil
import com.sybevik.host.HostReactContext
import com.sybevik.threedsecure.ThreeDSecure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Checkout challenge of ThreeDSecure.authenticate: the screen opens with the ACS's text challenge, then is answered or cancelled. */
@RunWith(RobolectricTestRunner::class)
class Checkout3DSActivityTest {
    private val server = ThreeDSecureHostServer.start()
    private val calls = mutableListOf<List<Any?>>()

    @After
    fun tearDown() = server.stop()

    /**
     * Searches depth-first for the first view of the given type that passes match. The default
     * match accepts any view of that type.
     */
    private fun <T : View> find(view: View, type: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (type.isInstance(view) && match(type.cast(view)!!)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type, match)?.let { return it }
        return null
    }

    /** Starts the challenge session and opens the screen the SDK started, once its entry box shows. */
    private fun openChallenge(): Checkout3DSActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = HostReactContext(RuntimeEnvironment.getApplication()).addPackages(listOf(AddonPackage(0)))
        context.onHostResume(host)
        val module = context.getNativeModule("ThreeDSecure") as ThreeDSecure
        module.authenticate(server.sessionUrl("checkout-challenge"), Callback { args -> calls.add(args.toList()) })
        idleUntil(90_000) { shadowOf(host).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue. setup runs the screen's lifecycle
        // through resume.
        val screen = Robolectric.buildActivity(Checkout3DSActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idleUntil(90_000) { find(screen.window.decorView, EditText::class.java) != null }
        return screen
    }

    /**
     * Looks up a TextView by its exact text and clicks it; buttons count, since they are
     * TextViews. The !! fails the test when no view shows the label.
     */
    private fun press(screen: Activity, label: String) =
        find(screen.window.decorView, TextView::class.java) { it.text.toString() == label }!!.performClick()

    @Test
    fun screenOpensWithTheTextChallenge() {
        val screen = openChallenge()
        assertNotNull(find(screen.window.decorView, EditText::class.java))
        assertNotNull(find(screen.window.decorView, TextView::class.java) { it.text.toString() == "Enter the code 1234" })
        // Ends the challenge: the SDK stays initialised (static) until its transaction completes.
        press(screen, "Cancel")
        idleUntil(90_000) { calls.isNotEmpty() }
    }

    @Test
    fun answeredChallengePostsTheStatus() {
        val screen = openChallenge()
        // The code shown on screen, 1234, is typed in before Submit.
        find(screen.window.decorView, EditText::class.java)!!.setText("1234")
        press(screen, "Submit")
        idleUntil(90_000) { calls.isNotEmpty() }
        assertEquals(listOf(listOf("success")), calls)
        // The last body the server received must end with ' Y"}'. The body itself is the assertion
        // message, so a failure prints it.
        assertTrue(server.received.last().body, server.received.last().body.endsWith(" Y\"}"))
    }

    @Test
    fun cancelledChallengeCallsBackCancelled() {
        press(openChallenge(), "Cancel")
        idleUntil(90_000) { calls.isNotEmpty() }
        // Cancel gives exactly one callback, with the single argument "cancelled".
        assertEquals(listOf(listOf("cancelled")), calls)
    }
}
