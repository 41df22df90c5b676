/*
 * Runs one of several unrelated jobs from a single Runnable. run() switches on the fixed taskId
 * and casts payload to whatever type that branch expects, so a payload of the wrong type fails
 * with ClassCastException. The jobs reset buffers, swap and drain a task queue, continue a
 * bottom-sheet settle, post a frame callback, invoke a callback, reset drag state, refresh table
 * invalidation, show the soft keyboard and repeat a network check. Task 7 calls
 * loadInvalidatedTableIds inside a write transaction while holding the database read lock. The
 * companion counters are plain mutable fields shared by every instance.
 */
package app.cca.ui

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.util.Log
import android.view.inputmethod.InputMethodManager
import choreography.CallbackType
import choreography.FrameChoreographer
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView
import com.facebook.react.bridge.Callback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ocetnik.timer.BackgroundTimerModule
import dragging.DragHelper
import invalidation.InvalidationTracker
import invalidation.TableObserver
import networkcheck.NetworkCheckTask
import outline.Strings
import sheet.SettleTracker
import softinput.SoftInputHelper
import app.ui.chips.SimpleSqlQuery
import taskqueue.TaskQueue
import taskrunner.QueuedTask
import timing.FrameCallbackScheduler
import timing.TimerHost

/**
 * A Runnable that runs one of several tasks, chosen by its task id,
 * on an object injected as its payload.
 */
class MultiTask : Runnable {

    /**
     * Leaves payload null, so any branch that casts payload needs it assigned through the public
     * field before run() is called.
     */
    constructor(taskId: Int) {
        this.taskId = taskId
    }

    /**
     * Job-specific target object, read and cast only inside run() and loadInvalidatedTableIds; as
     * a var it can be replaced between runs.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Selects the branch in run(); any value without its own branch falls through to the
     * network-check job.
     */
    @JvmField
    val taskId: Int

    /**
     * @param payload - An Object injected into a task
     */
    constructor(payload: Any?, taskId: Int) {
        this.taskId = taskId
        this.payload = payload
    }

    /**
     * Expects payload to be an InvalidationTracker and is meant to run inside the transaction that
     * task 7 opens. It collects column 0 of every modification-log row flagged invalidated = 1,
     * and repeated values collapse because the result is a set. For example, rows holding 2, 5 and
     * 5 yield {2, 5}. The cleanup statement then runs. An empty query result returns an empty set
     * and skips the cleanup.
     */
    fun loadInvalidatedTableIds(): Set<Int> {
        val invalidatedTableIds = buildSet<Int> {
            (this@MultiTask.payload as InvalidationTracker).database.query(
                SimpleSqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 is taken as the table id, so this depends on the column order of
                    // the log table returned by SELECT *.
                    add(cursor.getInt(0))
                }
            }
        }
        // Cleanup runs only when something was flagged, which avoids a write when there is nothing
        // to reset.
        if (invalidatedTableIds.isNotEmpty()) {
            // A missing cleanup statement throws IllegalStateException here. Task 7 catches and
            // logs it, so its transaction ends without being marked successful and no observer is
            // notified.
            if ((this.payload as InvalidationTracker).cleanupStatement == null) {
                throw IllegalStateException("Required value was null.")
            }
            ((this.payload as InvalidationTracker).cleanupStatement
                ?: throw IllegalArgumentException("Required value was null.")).execute()
        }
        return invalidatedTableIds
    }

    companion object {
        // Counters mixed by the arithmetic of tasks 0 and 8.
        @JvmField
        var sequenceSeed: Int = 0

        @JvmField
        var sequenceCounter: Int = 1

        @JvmField
        var softInputSeed: Int = 0

        @JvmField
        var softInputCounter: Int = 1
    }

    /**
     * Begins execution of this MultiTask.
     */
    override fun run() {
        // Every branch assumes the payload type that matches its id; none of them check the type
        // before casting.
        when (this.taskId) {
            0 -> {
                val counter = sequenceCounter
                val mixed = counter xor 0x37
                val carry = (counter and 0x37) shl 1
                sequenceSeed = ((mixed and carry) + (carry or mixed)) % 128
                // Task 0 returns the ValueBuffers payload to an empty state by clearing each of
                // its buffers and zeroing position and count.
                val buffers = this.payload as ValueBuffers
                BufferUtils.clear(buffers.inputBuffer)
                BufferUtils.clear(buffers.outputBuffer)
                BufferUtils.clear(buffers.keyBuffer)
                BufferUtils.clear(buffers.valueBuffer)
                BufferUtils.clear(buffers.stateBuffer)
                BufferUtils.clear(buffers.workBuffer)
                buffers.position = 0
                buffers.count = 0
                BufferUtils.clear(buffers.scratchBuffer)
                val seed = sequenceSeed
                val low = seed and 0x5d
                val next = low + ((seed xor 0x5d) or low)
                sequenceCounter = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
            }
            1 -> {
                // Task 1 double-buffers the queue. Under the lock, the pending list becomes the
                // active list to run, and the old active list (emptied by the previous drain)
                // takes new submissions. Tasks queued while this drain runs therefore wait for the
                // next run.
                val queue = this.payload as TaskQueue
                val pending: ArrayList<*>
                synchronized(queue.lock) {
                    val active = queue.active as ArrayList<*>
                    pending = queue.pending as ArrayList<*>
                    queue.active = pending
                    queue.pending = active
                }
                // The size is taken from the swapped-in list before any task executes, so the loop
                // covers exactly the tasks present at the moment of the swap.
                val size = pending.size
                for (index in 0 until size) {
                    ((queue.active as ArrayList<*>)[index] as QueuedTask).execute()
                }
                (queue.active as ArrayList<*>).clear()
            }
            2 -> {
                // Task 2 clears isPosted before checking anything, so the flag is false whichever
                // branch follows. While the drag helper keeps settling, settleTo is called again
                // with the same target state.
                val tracker = this.payload as SettleTracker
                tracker.isPosted = false
                val behavior = tracker.behavior as BottomSheetBehavior<*>
                val dragHelper = behavior.M
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.settleTo(tracker.targetState)
                } else if (behavior.L == 2) {
                    behavior.L(tracker.targetState)
                }
            }
            3 -> {
                // Task 3's isScheduled guard posts the frame callback at most once until something
                // resets the flag. It throws IllegalStateException if the choreographer singleton
                // has not been created.
                val scheduler = this.payload as FrameCallbackScheduler
                if (!scheduler.isScheduled) {
                    scheduler.isScheduled = true
                    val choreographer = FrameChoreographer.instance
                        ?: throw IllegalStateException("ReactChoreographer needs to be initialized.")
                    choreographer.postFrameCallback(
                        CallbackType.TIMERS_EVENTS,
                        (scheduler.host as TimerHost).frameCallback
                    )
                }
            }
            // Task 4 calls the React callback with a single argument, true.
            4 -> (this.payload as Callback).invoke(true)
            5 -> {
                val module = this.payload as BackgroundTimerModule
                BackgroundTimerModule.c(module, BackgroundTimerModule.a(module))
            }
            // Task 6 sets the drag helper's state to 0.
            6 -> (this.payload as DragHelper).setDragState(0)
            7 -> {
                // Task 7 refreshes invalidation. The read lock is held while the log is read and
                // cleared, and observers are notified only after the lock is released. If the
                // database is closed or the cleanup statement is missing, the exception is logged
                // and no observer is notified.
                val tracker = this.payload as InvalidationTracker
                val lock = tracker.database.readWriteLock.readLock()
                lock.lock()
                var invalidatedTableIds: Set<Int>
                try {
                    // compareAndSet flips pendingRefresh from true to false atomically, so only
                    // one of several concurrent runs does the refresh. The refresh is skipped if
                    // the tracker isn't ready, no refresh is pending, or a transaction is already
                    // open on the writable database.
                    if (!tracker.isReady() || !tracker.pendingRefresh.compareAndSet(true, false)
                        || tracker.database.openHelper().writableDatabase().inTransaction()
                    ) {
                        // Returning from inside the try still runs the finally block, so the read
                        // lock is released on this path too.
                        return
                    }
                    val database = tracker.database.openHelper().writableDatabase()
                    // If loadInvalidatedTableIds throws, setTransactionSuccessful is skipped and
                    // endTransaction rolls back the read and the cleanup together.
                    database.beginTransaction()
                    try {
                        invalidatedTableIds = loadInvalidatedTableIds()
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    invalidatedTableIds = emptySet()
                } catch (e2: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e2)
                    invalidatedTableIds = emptySet()
                } finally {
                    lock.unlock()
                }
                // Each observer in the map receives the same set while the map is locked. For
                // example, a single flagged table 3 reaches every observer as {3}.
                if (invalidatedTableIds.isNotEmpty()) {
                    synchronized(tracker.observerMap) {
                        val it = tracker.observerMap.iterator()
                        while (it.hasNext()) {
                            ((it.next() as Map.Entry<*, *>).value as TableObserver)
                                .onTablesInvalidated(invalidatedTableIds)
                        }
                    }
                }
            }
            8 -> {
                val counter = softInputCounter + 53
                softInputSeed = counter % 128
                val parity = counter % 2
                // Task 8 looks up the InputMethodManager through the system service named
                // input_method, which is Context.INPUT_METHOD_SERVICE.
                val helper = this.payload as SoftInputHelper
                val inputMethodManager: InputMethodManager?
                if (parity != 0) {
                    inputMethodManager = (ChallengeNativeView.G(helper.view).get() as Context)
                        .getSystemService("input_method") as InputMethodManager?
                    // always throws ArithmeticException
                    val trap = 27 / 0
                } else {
                    inputMethodManager = (ChallengeNativeView.G(helper.view).get() as Context)
                        .getSystemService("input_method") as InputMethodManager?
                }
                // The keyboard is requested only when an InputMethodManager is available. The flag
                // 1 passed to showSoftInput is InputMethodManager.SHOW_IMPLICIT.
                if (inputMethodManager != null) {
                    val seed = softInputSeed
                    val low = seed and 0x1d
                    softInputCounter = Strings.reduceMod(
                        ((seed xor 0x1d) or low) shl 1,
                        (-((seed or 0x1d) and low.inv())).inv(),
                        1,
                        128
                    )
                    inputMethodManager.showSoftInput(ChallengeNativeView.z(helper.view), 1)
                    val next = softInputCounter
                    softInputSeed = Strings.reduceMod(
                        ((next xor 0x5f) or (next and 0x5f)) shl 1,
                        (-((0x5f and next.inv()) or (next and 0x5f.inv()))).inv(),
                        1,
                        128
                    )
                }
                val finalSeed = softInputSeed
                val lowBit = finalSeed and 1
                val mixedBits = (finalSeed xor 1) or lowBit
                softInputCounter = ((lowBit xor mixedBits) + ((mixedBits and lowBit) shl 1)) % 128
            }

            9 -> (this.payload as androidx.appcompat.app.w_2).m()
            else -> {
                // Fallback job for every other id. While the check task is running, it broadcasts
                // a connectivity-check intent and reposts checkRunnable after 10,000 ms, which
                // repeats the check about every 10 seconds until isRunning turns false.
                val task = this.payload as NetworkCheckTask
                if (task.isRunning) {
                    task.context.sendBroadcast(Intent("com.amazon.tv.networkmonitor.CONNECTIVITY_CHECK"))
                    task.handler.postDelayed(task.checkRunnable, 10000L)
                }
            }
        }
    }
}
