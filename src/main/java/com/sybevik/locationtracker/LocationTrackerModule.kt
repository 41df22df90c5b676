package com.sybevik.locationtracker

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * The JS side of the location tracker. TrackerModuleProvider keeps one instance; its context is
 * the one LocationTrackerWorker's batches emit BATCH_UPDATE through.
 */
class LocationTrackerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    init {
        Companion.reactContext = reactContext
    }

    override fun getName(): String = "LocationTracker"

    companion object {
        @JvmField
        var INSTANCE: LocationTrackerModule? = null

        @JvmField
        var reactContext: ReactApplicationContext? = null
    }
}
