package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until the lifecycle is at least STARTED; the observer is removed again whether resumed or cancelled
suspend fun Lifecycle.awaitStarted() {
    // Already started: return at once, so no observer is ever registered.
    if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    // Held outside the suspend block so that finally can remove it. It stays null if suspension
    // never registered one.
    var observer: LifecycleObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { continuation ->
            val startedObserver = StartedStateObserver(continuation)
            observer = startedObserver
            addObserver(startedObserver)
        }
    } finally {
        observer?.let { removeObserver(it) }
    }
}
