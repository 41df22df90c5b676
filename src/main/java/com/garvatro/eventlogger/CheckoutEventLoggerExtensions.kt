package com.garvatro.eventlogger

import android.util.Log
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Logging helpers. Logging must never break the caller's flow, so each block runs guarded and a
 * failure yields null.
 */
object CheckoutEventLoggerExtensions {

    @JvmStatic
    fun <T, R> log(receiver: T, block: (T) -> R): R? = runCatching { block(receiver) }.getOrNull()

    /** Writes the event at its level and hands it back, so the caller goes on with it. */
    @JvmStatic
    fun <T> log(event: T, level: MonitoringLevel): T = event.also {
        Log.println(if (level == MonitoringLevel.ERROR) Log.ERROR else Log.INFO, "CheckoutEventLogger", "$it")
    }

    @JvmName("logOn")
    fun <T, R> T.log(block: (T) -> R): R? = runCatching { block(this) }.getOrNull()

    fun Throwable.toStackTraceString(): String =
        StringWriter().also { printStackTrace(PrintWriter(it)) }.toString()
}
