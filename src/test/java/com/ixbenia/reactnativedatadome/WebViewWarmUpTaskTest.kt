/*
 * Runs the WebView warm-up task once under Robolectric and passes if nothing was logged at ERROR
 * level under the module's tag. It checks only the log, not any WebView state.
 */
package com.ixbenia.reactnativedatadome

import android.app.Application
import com.sybevik.host.HostReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewWarmUpTaskTest {

    @Test
    fun theWebViewEngineLoadsWithoutAnError() {
        // run() is called directly, so the task finishes on the test thread before the log is
        // read.
        WebViewWarmUpTask(ReactNativeIxbeniaModule(HostReactContext(RuntimeEnvironment.getApplication()))).run()

        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("ReactNativeIxbenia").filter { it.type == android.util.Log.ERROR })
    }
}
