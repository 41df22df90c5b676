/*
 * Drives GarsatiaModule from init to tracking. init gets the key, and its callback hands the
 * device id back. The requests the SDK sends are then read from GarsatiaStandIn and checked.
 * GarsatiaStandIn.setUp runs before each test, and the tracking calls rely on init having created
 * the shared GarsatiaSDK instance.
 */
package app.garsatia

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.facebook.react.bridge.Callback
import com.garsatia.core.GarsatiaSDK
import com.sybevik.garsatia.GarsatiaModule
import com.sybevik.host.HostReactContext
import solsara.SolsaRa
import com.garsatia.core.GarsatiaStandIn
import com.garsatia.core.R
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.GarsatiaError
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SetupCallbackTest {

    @Before
    fun setUp() = GarsatiaStandIn.setUp()

    /** Job 9: GarsatiaCore.init with a key (the module as SolsaRa creates it), then tracking and a refused paste. */
    @Test
    fun initGivesDeviceIdThenTracks() {
        // A blocking queue carries the callback's first argument back to the test thread. poll
        // waits up to 10 seconds for it.
        val fromJs = LinkedBlockingQueue<Any>()
        // Index 0 of the modules that SolsaRa(29) creates is cast to GarsatiaModule.
        val module = SolsaRa(29).createNativeModules(HostReactContext(RuntimeEnvironment.getApplication()))[0] as GarsatiaModule
        module.init(KEY, Callback { args -> fromJs.add(args[0]!!) })
        val deviceId = fromJs.poll(10, TimeUnit.SECONDS) as String
        // The id must be lower-case letters, then -android-, then 64 upper-case hex digits. The id
        // itself is the failure message, so a mismatch shows what came back.
        assertTrue(deviceId, deviceId.matches(Regex("[a-z]+-android-[0-9A-F]{64}")))

        val fingerprint = GarsatiaStandIn.await("/v2/fingerprint")
        // The key travels in the authorization value after a token prefix.
        assertEquals("token $KEY", fingerprint.authorization)
        val body = GarsatiaStandIn.json(fingerprint)
        assertEquals(deviceId, body["deviceId"].asString)
        // The fingerprint body sends the device id both as deviceId and as tempCustomerId.
        assertEquals(deviceId, body["tempCustomerId"].asString)
        assertTrue(body.getAsJsonObject("android").has("screenInfo"))

        // The shared instance is expected to be non-null once init has run.
        val sdk = GarsatiaSDK.getSharedInstance()!!
        sdk.trackPage("checkout")
        val event = GarsatiaStandIn.awaitEvent()
        assertEquals("PAGE_LOADED", event.getAsJsonObject("eventData")["eventName"].asString)
        assertEquals("checkout", event.getAsJsonObject("eventMeta")["url"].asString)

        // A paste whose text is not what the clipboard holds is refused by the SDK's own check.
        val clipboard = sdk.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "1234"))
        val errors = LinkedBlockingQueue<GarsatiaError>()
        sdk.trackPaste("checkout", "5678", object : GarsatiaRequestCallback() {
            override fun failure(error: GarsatiaError) { errors.add(error) }
            override fun success() {}
        })
        // poll does not wait here, so this check relies on failure having been called before
        // trackPaste returned. The expected message is the SDK's own string resource.
        assertEquals(sdk.application.getString(R.string.track_paste_negative), errors.poll()?.message)
    }

    companion object {
        const val KEY = "publishable_key_test_k1"
    }
}
