package com.garvatro.eventlogger

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Logging helpers. Logging must never break the caller's flow, so each block runs guarded and a
 * failure yields null.
 */
object CheckoutEventLoggerExtensions {

    @JvmStatic
    fun <T, R> log(receiver: T, block: (T) -> R): R? = runCatching { block(receiver) }.getOrNull()

    @JvmName("logOn")
    fun <T, R> T.log(block: (T) -> R): R? = runCatching { block(this) }.getOrNull()

    fun Throwable.toStackTraceString(): String =
        StringWriter().also { printStackTrace(PrintWriter(it)) }.toString()
}
