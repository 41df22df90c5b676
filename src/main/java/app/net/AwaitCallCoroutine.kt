/*
 * Suspends until an OkHttp call completes through CallbackResumer, and cancels the call if the
 * coroutine is cancelled.
 */
package app.net

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call

suspend fun Call.awaitCall(): Any? = suspendCancellableCoroutine { continuation ->
    enqueue(CallbackResumer(continuation))
    continuation.invokeOnCancellation { cancel() }
}
