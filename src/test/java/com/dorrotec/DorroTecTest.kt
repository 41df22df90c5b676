/*
 * Adds the modules from h_2() to a HostReactContext and drives both of them. DorroTecReactModule
 * sets and clears FLAG_SECURE on the resumed activity's window. ScreenshotModule sends an
 * onScreenshot call to JavaScript when the external images content URI changes, and stops doing so
 * after stopListener.
 */
package com.dorrotec

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.MediaStore
import android.view.WindowManager
import com.sybevik.host.HostReactContext
import com.sybevik.host.RecordingPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DorroTecTest {

    private val context = HostReactContext(RuntimeEnvironment.getApplication()).addPackages(listOf(h_2()))
    /**
     * A fully set-up activity, which onHostResume makes the current activity for the shield
     * module.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Infix and binds tighter than !=, so this reads as (flags and FLAG_SECURE) != 0.
     */
    private fun secure() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0

    @Test
    fun theShieldSecuresTheWindowAndIsRemovedAgain() {
        assertEquals(listOf("DorroTec", "SGScreenshot"), context.nativeModules.map { it.name }.sorted())
        context.onHostResume(activity)
        val module = context.getNativeModule("DorroTec") as DorroTecReactModule

        module.activateShield(RecordingPromise())
        // Idling the main looper runs any work the module posted there before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle()
        println("[shield] FLAG_SECURE after activate: ${secure()}")
        assertTrue(secure())

        val promise = RecordingPromise()
        module.deactivateShield(promise)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, secure())
        assertEquals(1, promise.resolved.size)
    }

    @Test
    fun deactivatingWithoutAnActivityRejects() {
        val promise = RecordingPromise()
        (context.getNativeModule("DorroTec") as DorroTecReactModule).deactivateShield(promise)

        // Without onHostResume there is no current activity, so the promise is rejected, recorded
        // as its code and message joined by a colon.
        assertEquals(listOf("DEACTIVATE_SHIELD_ERROR:Current Activity is null!"), promise.rejected)
    }

    @Test
    fun aNewImageInTheMediaStoreIsReportedAsAScreenshot() {
        val module = context.getNativeModule("SGScreenshot") as ScreenshotModule
        module.startListener(false)

        context.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        // Polls for up to 5000 ms, idling the main looper every 20 ms so the content observer's
        // report can arrive.
        val deadline = System.currentTimeMillis() + 5000
        while (context.jsCalls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("[screenshot] ${context.jsCalls}")
        assertEquals(1, context.jsCalls.size)
        assertTrue(context.jsCalls[0].contains("onScreenshot"))

        // Once stopped, further images are not reported.
        module.stopListener()
        // After stopListener the same change must add no call. The 100 ms wait and the idle give a
        // late report the chance to show up.
        context.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, context.jsCalls.size)
    }
}
