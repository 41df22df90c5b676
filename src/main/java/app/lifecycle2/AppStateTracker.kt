/*
 * Reports app launch and exit from Android activity lifecycle callbacks by tracking activity hash
 * codes in a set. The created, started, resumed and paused callbacks add the activity, first
 * calling trackLaunch when the set is empty; stopped and destroyed remove it. APP_LAUNCH is sent
 * once until a stop empties the set, which resets launched and sends APP_EXIT.
 * onConfigurationChanged arms configChanging so that the next stop of a recreating activity skips
 * exit reporting.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import app.targeting.AppEventType
import app.ui.CallbackAdapter
import events.EventBuilder

/**
 * Log App Lifecycle Events
 */
class AppStateTracker : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {


    // -- data

    private val activeActivities = mutableSetOf<Int>()
    /**
     * Set by the first trackLaunch that gets through, so repeat calls send nothing until an exit
     * clears it.
     */
    private var launched = false
    private var configChanging = false
    private var paused = false

    var launchListener: CallbackAdapter? = null
    var exitListener: CallbackAdapter? = null

    // -- lifecycle

    fun trackLaunch(coldStart: Boolean) {
        // A cold start sends nothing if a callback has already recorded an activity, because that
        // callback ran trackLaunch before adding it.
        if (coldStart && activeActivities.size > 0) return

        if (launched) return
        launched = true

        launchListener?.let {
            it.invoke(EventBuilder().apply {
                add(AppEventType.APP_LAUNCH, "systemEvent")
                add(System.currentTimeMillis(), "currentTimeMillis")
            })
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activeActivities.size == 0) trackLaunch(false)
        activeActivities

                .add(activity.hashCode())
        paused = false
    }

    override fun onActivityDestroyed(activity: Activity) {
        activeActivities.remove(activity.hashCode())
    }

    override fun onActivityPaused(activity: Activity) {
        if (activeActivities.size == 0) trackLaunch(false)
        activeActivities.add(activity.hashCode())
        paused = true
    }

    override fun onActivityResumed(activity: Activity) {
        if (activeActivities.size == 0) trackLaunch(false)
        activeActivities.add(activity.hashCode())
        paused = false
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // not implemented
    }

    override fun onActivityStarted(activity: Activity) {
        if (activeActivities.size == 0) trackLaunch(false)
        activeActivities.add(activity.hashCode())
        paused = false
    }

    override fun onActivityStopped(activity: Activity) {

        activeActivities.remove(activity.hashCode())
        // The first stop after a configuration change skips the exit check when the activity is
        // being recreated, so a recreated activity does not report APP_EXIT.
        if (configChanging) {
            configChanging = false
            // Example with one activity rotating: the stop empties the set, but returning here
            // keeps launched true. The recreated activity's trackLaunch call then exits early, so
            // neither an exit nor a launch is sent.
            if (activity.isChangingConfigurations) return
        }

        if (activeActivities.isEmpty()) {
            launched = false

            exitListener?.let {
                it.invoke(EventBuilder().apply {
                    add(AppEventType.APP_EXIT, "systemEvent")
                    add(System.currentTimeMillis(), "currentTimeMillis")
                })
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Armed only while an activity is tracked and not paused.
        if (activeActivities.size > 0 && !paused) configChanging = true
    }

    override fun onLowMemory() {
        // not implemented
    }

    override fun onTrimMemory(level: Int) {
        // not implemented
    }
}
