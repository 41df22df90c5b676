/*
 * Runs ThreeDSecure.authenticate for the checkout scenarios of ThreeDSecureHostServer. The module
 * comes from AddonPackage(0) through a HostReactContext whose current activity is a Robolectric
 * activity. authenticate polls the main looper for up to 20 seconds until the JS callback fires,
 * then returns its arguments. The tests check the callback value and the requests the server
 * recorded.
 */
package com.sybevik.threedsecure

import android.app.Activity
import android.os.Looper
import addons.AddonPackage
import com.facebook.react.bridge.Callback
import com.norladex.standin.ThreeDSecureHostServer
import com.sybevik.host.HostReactContext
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

/** The Checkout path of ThreeDSecure.authenticate, called as JS calls it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CheckoutThreeDSecureTest {
    private lateinit var server: ThreeDSecureHostServer
    private lateinit var module: ThreeDSecure

    @Before
    fun setUp() {
        server = ThreeDSecureHostServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = HostReactContext(RuntimeEnvironment.getApplication()).addPackages(listOf(AddonPackage(0)))
        // onHostResume gives the module a current activity before it is looked up.
        context.onHostResume(activity)
        module = context.getNativeModule("ThreeDSecure") as ThreeDSecure
    }

    @After
    fun tearDown() = server.stop()

    private fun authenticate(scenario: String): List<Any?> {
        val calls = mutableListOf<List<Any?>>()
        module.authenticate(server.sessionUrl(scenario), Callback { args -> calls.add(args.toList()) })
        // The wait is up to 20 seconds in 10 ms rounds, and each idle runs main-thread work that
        // the authentication posts back.
        val deadline = System.currentTimeMillis() + 20_000
        while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("[callback] ${calls.firstOrNull()}")
        // single throws if the callback never came or came more than once, so a timeout fails
        // here.
        return calls.single()
    }

    @Test
    fun checkoutFrictionlessSucceeds() {
        assertEquals(listOf("success"), authenticate("checkout-frictionless"))
        // The second recorded request carries only the device channel.
        assertEquals("{\"deviceChannel\":\"app\"}", server.received[1].body)
    }

    @Test
    fun checkoutFingerprintPostsTheSdkData() {
        assertEquals(listOf("success"), authenticate("checkout-fingerprint"))
        // The fingerprint request is the last one the server saw, and its body carries the SDK
        // data.
        val fingerprinted = server.received.last()
        assertEquals("/checkout-fingerprint/frictionlessauthenticatewithfingerprint", fingerprinted.path)
        assertTrue(fingerprinted.body, fingerprinted.body.contains("sdkData"))
    }
}
