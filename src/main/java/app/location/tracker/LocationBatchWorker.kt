/*
 * Each run reads the last known fixes from the fused (API 31+), GPS and network providers. It
 * keeps only fixes no older than two seconds and newer than the shared last fix time, then appends
 * the newest one to the shared batch as a bridge map. Every run increments the shared counter,
 * whether or not a fix was added. When the count reaches batchSize, the batch is emitted to JS as
 * BATCH_UPDATE and the timer is cancelled. batchCounter, batch and lastFixHolder carry state
 * across runs, so one set of them must serve one batch.
 */
package app.location.tracker

import android.location.LocationManager
import app.batch.BatchCounter
import app.batch.LastFixHolder
import com.sybevik.locationtracker.LocationTrackerWorker
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import java.util.Calendar
import java.util.Date
import java.util.Timer

/**
 * batch is filled in place across runs and emitted as the same object.
 */
class LocationBatchWorker(
    private val worker: LocationTrackerWorker,
    private val timer: Timer,
    @Suppress("UNUSED_PARAMETER") scheduler: LocationBatchScheduler,
    private val batchCounter: BatchCounter,
    private val batchSize: Int,
    private val batch: WritableArray,
    private val lastFixHolder: LastFixHolder
) : Runnable {

    override fun run() {
        try {
            // Get last known locations from all available providers
            val locations = listOfNotNull(
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    // FUSED_PROVIDER exists only from API 31. Null results from any provider are
                    // dropped by listOfNotNull.
                    worker.locationManager.getLastKnownLocation(
                        LocationManager.FUSED_PROVIDER)
                } else {
                    null
                },
                worker.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER),
                worker.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            ).mapNotNull { location ->
                val locationDate = Date(location.time) // Convert timestamp to Date

                // Now is read again for each candidate, so each fix is compared against its own
                // current time.
                val nowTime = Calendar.getInstance().time
                val twoSecondsAgo = Date(nowTime.time - 2000) // 2 seconds in milliseconds

                // With now at 10000 ms, the cutoff is 8000. A fix at 7500 is dropped and one at
                // 8500 is kept.
                if(locationDate.before(twoSecondsAgo)){
                    return@mapNotNull null;
                }

                // This rejects a cached fix equal to or older than the last one pushed, so the
                // same provider fix is not batched twice on later runs.
                if(location.time <= lastFixHolder.lastFixTime){
                    return@mapNotNull null;
                }
                location
            }

            // Find the most recent location
            val location = locations.maxByOrNull { location -> location.time }

            if(location != null) {
                lastFixHolder.lastFixTime = location.time;
                // Create coords map
                val coords = Arguments.createMap().apply {
                    putDouble("accuracy", location.accuracy.toDouble())
                    putDouble("altitude", location.altitude)
                    if (location.hasBearing()) {
                        putDouble("heading", location.bearing.toDouble())
                    } else {
                        putNull("heading")
                    }
                    putDouble("latitude", location.latitude)
                    putDouble("longitude", location.longitude)
                    if (location.hasSpeed()) {
                        putDouble("speed", location.speed.toDouble())
                    } else {
                        putNull("speed")
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                        // isMock is only available from API 31, so older devices omit the "mocked"
                        // key.
                        putBoolean("mocked", location.isMock)
                    }
                }

                // Create location data map
                val locationData = Arguments.createMap().apply {
                    putMap("coords", coords)
                    // Millisecond times go in as doubles because bridge maps have no long setter.
                    putDouble("timestamp", location.time.toDouble())
                    putDouble("receivedLocationUpdateDate", System.currentTimeMillis().toDouble())
                }

                try {
                    // If the push fails, it is only logged, and the counter below still advances.
                    batch.pushMap(locationData)
                } catch (e: Exception) {
                    LogInstrumentation.e("LocationTracker", "[Worker] Error pushing map to batch: ${e.message}", e)
                }
            } else {
                // When nothing qualifies, lastFixTime moves to the same now-minus-2000 cutoff that
                // the staleness check uses.
                lastFixHolder.lastFixTime = System.currentTimeMillis() - 2000;
            }
            // Update counter and emit if batch is full
            batchCounter.count++

            if (batchCounter.count == batchSize) {
                // The count must equal batchSize exactly to reach this point. For example, with
                // batchSize 5, the fifth run emits.
                try {
                    // Throwing sends a missing context to the catch below. There it is logged, and
                    // the timer is still cancelled.
                    val reactContext = com.sybevik.locationtracker.LocationTrackerModule.reactContext ?: throw IllegalArgumentException("ReactContext has not been initialized.")
                    LogInstrumentation.d("LocationTracker", "[Worker] Emitting BATCH_UPDATE event to JS...")
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("BATCH_UPDATE", batch)
                } catch (e: Exception) {
                    LogInstrumentation.e("LocationWorker", "[Worker] Error in timer: ${e.message}", e)
                }
                // Cancellation follows the emit whether or not the emit succeeded, so no run after
                // the batchSize-th one is scheduled.
                timer.cancel()
            }
        } catch (e: SecurityException) {
            // Permission was revoked while tracking was running
            LogInstrumentation.w("LocationTracker", "[Worker] Location permission revoked during tracking, cancelling.", e)
            com.facebook.imagepipeline.nativecode.b_2.A("[LocationTrackerWorker] Location permission revoked during tracking, cancelling.")
            FirebaseCrashlytics.getInstance().recordException(e)
            // Stopping the timer ends tracking, so runs do not keep hitting the same permission
            // error.
            timer.cancel()
        }
    }
}
