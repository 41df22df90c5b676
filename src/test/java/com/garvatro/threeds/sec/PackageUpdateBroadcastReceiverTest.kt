/*
 * Checks that the package-update receiver clears the stored SDK app id from SdkAppIdStore's
 * preferences on ACTION_MY_PACKAGE_REPLACED and leaves it in place for other actions.
 */
package com.garvatro.threeds.sec

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import threeds.internal.SdkAppIdStore

@RunWith(RobolectricTestRunner::class)
class PackageUpdateBroadcastReceiverTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences(SdkAppIdStore.PREFERENCES_NAME, Context.MODE_PRIVATE)

    private fun send(action: String) {
        // commit writes synchronously, so the id is stored before the broadcast. Idling the main
        // looper then delivers the broadcast before send returns.
        prefs.edit().putString(SdkAppIdStore.SDK_APP_ID_KEY, "6f1c2a90-1d2e-4b7a-9c3d-0a1b2c3d4e5f").commit()
        // Delivered to the receiver the manifest registers.
        context.sendBroadcast(Intent(action).setPackage(context.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun packageReplacedClearsTheStoredAppId() {
        send(Intent.ACTION_MY_PACKAGE_REPLACED)
        println("[3ds receiver] after MY_PACKAGE_REPLACED: ${prefs.all}")
        assertNull(prefs.getString(SdkAppIdStore.SDK_APP_ID_KEY, null))
    }

    @Test
    fun anotherActionLeavesTheAppId() {
        // Calling onReceive directly needs no looper, so the assertion can follow at once.
        val receiver = PackageUpdateBroadcastReceiver()
        prefs.edit().putString(SdkAppIdStore.SDK_APP_ID_KEY, "kept").commit()
        receiver.onReceive(context, Intent(Intent.ACTION_PACKAGE_REPLACED))
        assertEquals("kept", prefs.getString(SdkAppIdStore.SDK_APP_ID_KEY, null))
    }
}
