/*
 * Routes two callback styles into one coroutine continuation: a Play services Task completion and
 * an OkHttp call result. A successful HTTP response resumes with the body bytes. HTTP error
 * statuses, a missing body, I/O failures and exceptions thrown while reading all resume with a
 * failure instead.
 */
package app.net

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class CallbackResumer(val continuation: CancellableContinuation<Any?>) : Callback, OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        if (exception == null) {
            // A task cancelled without an exception cancels the continuation instead of resuming
            // it with a value.
            if (task.isCanceled) {
                continuation.cancel(null)
            } else {
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(exception))
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // A cancelled OkHttp call reports here, so returning early avoids resuming a continuation
        // that is already cancelled.
        if (continuation.isCancelled) {
            return
        }

        continuation.resumeWith(Result.failure(e))
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // The body is read before the status check, so even a non-successful response has its
            // body consumed.
            val bytes = response.body?.bytes()

            if (!response.isSuccessful) {
                continuation.resumeWith(Result.failure(IOException("Invalid response ${response.code}")))
                return
            } else if (bytes == null) {
                continuation.resumeWith(Result.failure(IOException("No data")))
                return
            }

            continuation.resumeWith(Result.success(bytes))
        } catch (e: Exception) {
            continuation.resumeWith(Result.failure(e))
        }
    }
}
