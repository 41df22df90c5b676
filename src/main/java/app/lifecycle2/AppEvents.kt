/*
 * Bundles a lifecycle tracker and crash reporter given at construction with an optional event
 * sink.
 */
package app.lifecycle2

import app.ui.CallbackAdapter

class AppEvents(appStateChanged: AppStateTracker, appCrashed: CrashReporter) {

    public var eventSink: CallbackAdapter? = null

    val appStateTracker: AppStateTracker = appStateChanged
    val crashReporter: CrashReporter = appCrashed
}
