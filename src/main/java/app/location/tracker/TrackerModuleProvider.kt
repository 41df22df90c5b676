/*
 * Returns the LocationTrackerModule held in its static INSTANCE, creating it on the first call.
 * Double-checked locking makes concurrent first callers share one instance.
 */
package app.location.tracker

import com.sybevik.locationtracker.LocationTrackerModule
import com.facebook.react.bridge.ReactApplicationContext

class TrackerModuleProvider {
    fun getTrackerModule(reactContext: ReactApplicationContext): LocationTrackerModule {
        var prInst = LocationTrackerModule.INSTANCE
        if (prInst == null) {
            // The lock is this provider object, so only callers that use the same provider are
            // serialized.
            synchronized(this) {
                prInst = LocationTrackerModule.INSTANCE
                if (prInst == null) {
                    // Only the first call's reactContext is used. Later calls return the stored
                    // module and ignore their argument.
                    prInst = LocationTrackerModule(reactContext)
                    LocationTrackerModule.INSTANCE = prInst
                }
            }
        }
        return prInst as LocationTrackerModule
    }
}
