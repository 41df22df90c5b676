/*
 * Checks that a SettingsBroadcastReceiver registered through
 * PlatformHelpers.registerReceiverCompat passes each matching broadcast on to JavaScript through
 * RNSettingsModule. Each call sends the event named settingsChanged, carrying the value of the
 * extra named state. HostReactContext records every JavaScript call in jsCalls, and the assertions
 * inspect that list.
 */
package platform.compat

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.sybevik.host.HostReactContext
import io.rumors.reactnativesettings.RNSettingsModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsBroadcastReceiverTest {

    private val context = HostReactContext(RuntimeEnvironment.getApplication())

    @Test
    fun aBroadcastReachesJavaScriptAsTheNamedEvent() {
        // SolsaRa type 24 creates the module; the receiver is registered through PlatformHelpers.
        val module = RNSettingsModule(context)
        // The receiver gets the module, the extra key to read and the event name. The filter's
        // action must equal the action of the broadcasts below, or nothing is delivered.
        PlatformHelpers.registerReceiverCompat(context, SettingsBroadcastReceiver(module, "state", "settingsChanged"), IntentFilter("com.sybevik.SETTINGS"))

        context.sendBroadcast(Intent("com.sybevik.SETTINGS").putExtra("state", "on"))
        context.sendBroadcast(Intent("com.sybevik.SETTINGS"))
        // Robolectric delivers broadcasts on the main looper, so it has to be idled before jsCalls
        // holds both calls.
        shadowOf(Looper.getMainLooper()).idle()

        println("[settings] ${context.jsCalls}")
        assertEquals(2, context.jsCalls.size)
        assertTrue(context.jsCalls[0].contains("settingsChanged") && context.jsCalls[0].contains("on"))
        // A broadcast without the extra sends the key with null.
        assertTrue(context.jsCalls[1].contains("null"))
    }
}
