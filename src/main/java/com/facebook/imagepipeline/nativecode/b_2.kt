package com.facebook.imagepipeline.nativecode

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * R8-merged static helpers of the app (only the members this build calls).
 */
object b_2 {
    /** Adds a message to the Crashlytics log sent with the next report. */
    @JvmStatic
    fun A(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }
}
