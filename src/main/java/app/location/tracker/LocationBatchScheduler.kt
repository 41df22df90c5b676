package app.location.tracker

import android.os.Handler
import android.os.Looper
import app.batch.BatchCounter
import app.batch.LastFixHolder
import com.facebook.react.bridge.WritableArray
import com.sybevik.locationtracker.LocationTrackerWorker
import java.util.Timer
import java.util.TimerTask

/**
 * The timer task of one tracking run: each tick hands a LocationBatchWorker run to the main thread.
 * All ticks share the counter, the batch and the last fix time.
 */
class LocationBatchScheduler(
    private val worker: LocationTrackerWorker,
    private val timer: Timer,
    private val batchCounter: BatchCounter,
    private val batchSize: Int,
    private val batch: WritableArray,
    private val lastFixHolder: LastFixHolder
) : TimerTask() {

    override fun run() {
        Handler(Looper.getMainLooper()).post(
            LocationBatchWorker(worker, timer, this, batchCounter, batchSize, batch, lastFixHolder)
        )
    }
}
