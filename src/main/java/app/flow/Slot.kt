/*
 * Holds one collector's place in a state flow: the waiter reference is null while the slot is
 * free, PENDING once claimed, and a parked continuation while await is suspended.
 */
package app.flow

import app.coroutines.suspendCancellableCoroutine
import app.flow.internal.AbstractSlot
import app.flow.internal.EMPTY
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class Slot : AbstractSlot<StateFlowImpl>() {
    val waiter = AtomicReference<Any?>(null)

    override fun allocateLocked(flow: StateFlowImpl): Boolean {
        // A non-null waiter means a collector already holds this slot, so it cannot be handed out
        // again.
        if (waiter.get() != null) return false
        waiter.set(PENDING)
        return true
    }

    override fun freeLocked(flow: StateFlowImpl): Array<Continuation<Unit>?> {
        // Resetting to null makes the slot claimable again; EMPTY means no continuation needs
        // resuming.
        waiter.set(null)
        return EMPTY
    }

    suspend fun await() =
        suspendCancellableCoroutine<Unit> { continuation ->
            // An update that slipped in meanwhile resumes at once.
            if (!waiter.compareAndSet(PENDING, continuation)) {
                continuation.resume(Unit)
            }
        }
}
