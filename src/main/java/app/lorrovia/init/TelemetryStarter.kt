/*
 * Finishes initialisation each time a configuration list is emitted. The list size is recorded as
 * the campaign count. Crash, exit, launch and system-event callbacks are wired when their owners
 * exist, and the app state tracker is re-registered with the Application. Telemetry is then sent,
 * a campaign sync starts for cacheKey, and Success goes to onSuccess on the main thread.
 */
package app.lorrovia.init

import android.app.Application
import android.content.Context
import app.telemetry.TelemetryEntry
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class TelemetryStarter(
    private val recorder: UbTelemetryRecorder,
    private val internal: LorroviaInternal,
    private val context: Context,
    private val cacheKey: String,
    private val onSuccess: InitCallback,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // This is an unchecked cast, so a value that is not a List throws ClassCastException
        // before anything is recorded or wired.
        val updatedConfig = value as List<*>
        val numberCampaigns = TelemetryEntry("numberCampaigns", updatedConfig.size)
        recorder.recordEntry(numberCampaigns)

        // wire the default app events to the crash handler and the app state tracker
        val appEvents = internal.appEvents
        if (appEvents != null) {
            appEvents.crashHandler.setCrashCallback(appEvents::onAppCrashed)
            appEvents.appStateTracker.setExitCallback(appEvents::onAppExit)
            appEvents.appStateTracker.setLaunchCallback(appEvents::onAppLaunch)
        }

        // register for updates on system events
        val feedbackComponent = internal.feedbackUseCase
        if (feedbackComponent != null) {
            feedbackComponent.appEvents.setSystemEventCallback(feedbackComponent::onSystemEventReceived)
        }

        if (internal.getAppStateTracker() != null) {
            val app = context.applicationContext as Application
            // unregistering what has been registered previously
            app.unregisterActivityLifecycleCallbacks(internal.getAppStateTracker())
            // Because of this unregister step, a repeated emit leaves the tracker registered once,
            // not twice, so lifecycle events are not delivered in duplicate.
            app.unregisterComponentCallbacks(internal.getAppStateTracker())

            // registering again
            app.registerActivityLifecycleCallbacks(internal.getAppStateTracker())
            app.registerComponentCallbacks(internal.getAppStateTracker())
            // The launch is tracked only after re-registration, and the safe call covers a null
            // result from this later getAppStateTracker call.
            internal.getAppStateTracker()?.trackLaunch(true)
        }

        recorder.send()

        internal.triggerCampaignsSync(cacheKey)

        // execute success callback
        withContext(Dispatchers.Main) {
            onSuccess.invoke(Tracker.TrackerInitResult.Success)
        }
    }
}
