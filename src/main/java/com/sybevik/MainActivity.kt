/*
 * Hosts the React Native UI under the component name SybeVik. On creation it applies a splash
 * theme, starts New Relic and logs whether the activity is the task root. It registers lifecycle
 * callbacks in onCreate and removes the same instance in onDestroy, so the two must stay paired.
 */
package com.sybevik

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.google.firebase.messaging.j_2
import com.newrelic.agent.android.NewRelic
import com.facebook.imagepipeline.nativecode.b_2
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.facebook.react.ReactActivityDelegate
import java.lang.ref.WeakReference

class MainActivity : ReactActivity() {

    private lateinit var lifecycleCallbacks: j_2

    private var splashThemeResId: Int = 0
    private var isLaunchHandled = false;

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return DefaultReactActivityDelegate(this, getMainComponentName())
    }

    override fun getMainComponentName(): String = "SybeVik"


    override fun onCreate(savedInstanceState: Bundle?) {
        val activityReference = WeakReference(this)
        val theme = R.style.SplashScreen_SplashTheme
        // Called on the main thread, runOnUiThread runs at once, so the theme is in place before
        // super.onCreate.
        runOnUiThread { setTheme(theme) }
        // Passing null drops any saved instance state, so the activity always starts fresh.
        super.onCreate(null)

        NewRelic.withApplicationToken("").withLogLevel(6)
            .withCrashReportingEnabled(false)

            .start(applicationContext)

        NewRelic.logInfo("Android - New Relic initialized successfully")

        if (isTaskRoot) {
            b_2.A("onCreate - MainActivity - Root");
        } else {
            b_2.A("onCreate - MainActivity - Not Root");
        }


        lifecycleCallbacks = j_2(this)
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        val intent = intent;
        intent!!.action;
        intent!!.data;
    }

    override fun onDestroy() {
        // lifecycleCallbacks is lateinit, so this throws if onCreate ended before assigning it.
        this.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks!!)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.action;
        intent.data;
    }

}
