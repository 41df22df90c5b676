package com.sybevik.locationtracker

import android.content.Context
import android.location.LocationManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.batch.BatchCounter
import app.batch.LastFixHolder
import app.location.tracker.LocationBatchScheduler
import com.facebook.react.bridge.Arguments
import java.util.Timer

/**
 * Collects one batch of location fixes: a timer reads the last known fixes every second, and after
 * batchSize ticks LocationBatchWorker emits BATCH_UPDATE and cancels the timer.
 */
class LocationTrackerWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    val locationManager: LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun doWork(): Result {
        val batchSize = inputData.getInt(KEY_BATCH_SIZE, 0)
        val timer = Timer()
        timer.scheduleAtFixedRate(
            LocationBatchScheduler(this, timer, BatchCounter(0), batchSize, Arguments.createArray(), LastFixHolder(0L)),
            0L,
            TICK_INTERVAL_MS
        )
        return Result.success()
    }

    companion object {
        const val KEY_BATCH_SIZE = "batchSize"
        const val TICK_INTERVAL_MS = 1000L
    }
}
