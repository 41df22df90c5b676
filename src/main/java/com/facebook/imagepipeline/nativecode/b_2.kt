package com.facebook.imagepipeline.nativecode

import android.util.Log

/**
 * Static helpers merged into one class; only the members that callers in the tree use are here.
 */
object b_2 {
    /**
     * Logs a warning message (a date range set the wrong way round, a permission lost mid-task).
     */
    @JvmStatic
    fun A(message: String) {
        Log.w("b_2", message)
    }
}
