package com.norladex.three_d_secure.internal

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * An [Executor] implementation which uses a [Handler] connected to the main [Looper] in order to
 * perform asynchronous tasks.
 */
internal class HandlerExecutor(
    private val handler: Handler = Handler(Looper.getMainLooper())
) : Executor {
    /**
     * The runnable is queued on the handler's looper even when the caller is already on the main
     * thread.
     */
    override fun execute(r: Runnable) {
        handler.post(r)
    }
}
