/*
 * Keeps one current value that many collectors observe, storing null as the NULL marker. An update
 * swaps the value under the object lock, then wakes each allocated slot outside the lock: a
 * PENDING slot becomes NONE so its collector skips suspending, and a parked continuation is
 * resumed. version is odd during a wake pass; an update that overlaps a pass only adds 2, and the
 * pass repeats until version stops changing. Each collector loops reading the state, emits only
 * values that differ from the last one, and parks on its slot in between.
 */
package app.flow

import app.coroutines.CancellableContinuationImpl
import app.coroutines.Job
import app.events2.BufferOverflow
import app.flow.internal.AbstractSharedFlow
import app.flow.internal.NULL
import app.flow.internal.StateFlowBase
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

class StateFlowImpl(initialState: Any?) : AbstractSharedFlow<Slot>(), MutableStateFlow, FlowSource, StateFlowBase {
    override suspend fun emit(value: Any?) {
        // A null expect skips the comparison, so emit always replaces the value.
        updateState(null, value ?: NULL)
    }

    // Odd while an update is still waking the slots.
    var version: Int

    @Volatile
    private var `_state$volatile`: Any?

    companion object {
        @JvmField
        val _state: AtomicReferenceFieldUpdater<StateFlowImpl, Any> =
            AtomicReferenceFieldUpdater.newUpdater(StateFlowImpl::class.java, Any::class.java, "_state\$volatile")
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): FlowSource =
        if ((capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST) this else app.flow.fuse(this, context, capacity, onBufferOverflow)

    override suspend fun collect(collector: FlowCollector): Nothing {
        val slot = allocateSlot()
        try {
            val collectorJob = coroutineContext[Job]
            var prev: Any? = null
            while (true) {
                val newState = _state.get(this)
                if (collectorJob != null && !collectorJob.isActive) throw collectorJob.getCancellationException()
                // prev starts null, so the first read is always emitted; after that, equal values
                // are skipped.
                if (prev == null || prev != newState) {
                    collector.emit(if (newState === NULL) null else newState)
                    prev = newState
                }
                // Suspend only when no update arrived since the last emission.
                if (slot.waiter.getAndSet(PENDING)!! !== NONE) slot.await()
            }
        } finally {
            // Runs on cancellation too, so the slot returns to null and can be reused.
            freeSlot(slot)
        }
    }

    override fun createSlot(): Slot = Slot()
    override fun createSlots(): Array<Slot?> = arrayOfNulls<Slot>(2)

    public fun updateState(expect: Any?, update: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<Slot?>?
        synchronized(this) {
            val oldState = _state.get(this)
            // A failed expectation returns false; an equal value then succeeds without waking
            // anyone.
            if (expect != null && oldState != expect) return false
            if (oldState == update) return true
            _state.set(this, update)
            curSequence = version
            // Another call is already waking the slots; it will see the new state.
            if (curSequence and 1 != 0) {
                // Adding 2 keeps version odd but changes it, so the running pass sees the change
                // and loops again.
                version = curSequence + 2
                return true
            }
            curSequence++
            version = curSequence
            curSlots = slots
        }
        while (true) {
            if (curSlots != null) {
                for (slot in curSlots) {
                    if (slot == null) continue
                    slot.waiter.let { slotWaiter ->
                        while (true) {
                            // A null waiter marks a free slot; NONE means the collector was
                            // already told to recheck.
                            val curWaiter = slotWaiter.get() ?: break
                            if (curWaiter === NONE) break
                            if (curWaiter === PENDING) {
                                // The collector has not parked yet: NONE makes it loop again
                                // instead of suspending.
                                if (slotWaiter.compareAndSet(curWaiter, NONE)) break
                            } else if (slotWaiter.compareAndSet(curWaiter, PENDING)) {
                                (curWaiter as CancellableContinuationImpl<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
            synchronized(this) {
                // An unchanged version means no update arrived during this pass; making it even
                // ends waking.
                if (version == curSequence) {
                    version = curSequence + 1
                    return true
                }
                curSequence = version
                curSlots = slots
            }
        }
    }

    init {
        this.`_state$volatile` = initialState
        this.version = 0
    }
}
