package com.bumptech.glide

import android.util.Log
import app.crashes.CrashReportRecord
import com.garvatro.threeds.domain.model.AuthenticationError
import java.util.UUID

/**
 * R8-merged base holder (ValueHolder passes its kind) with the 3DS logger's error helpers.
 */
open class d_2(val kind: Int) {
    companion object {
        /** The code sent as errorCode for an authentication error. */
        @JvmStatic
        fun a(error: AuthenticationError): String = error.errorCode

        /** Appends the throwable's stack trace to builder on a new line. */
        @JvmStatic
        fun c(throwable: Throwable, builder: StringBuilder) {
            builder.append('\n').append(Log.getStackTraceString(throwable))
        }

        /** The crash report stored for an exception the crash reporter caught. */
        @JvmStatic
        fun w(exception: Exception): CrashReportRecord = CrashReportRecord(
            UUID.randomUUID().toString(),
            System.currentTimeMillis(),
            "Crash detected: ${exception.message}",
            Log.getStackTraceString(exception),
            exception.message,
            exception.javaClass.name,
        )
    }
}
