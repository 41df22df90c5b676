package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the waiting coroutine once the lifecycle reaches STARTED.
 */
class StartedStateObserver(private val continuation: CancellableContinuation<Unit>) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        continuation.resume(Unit)
    }
}
