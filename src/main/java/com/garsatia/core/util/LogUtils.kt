/*
 * Each log overload only returns text: the message, the value's toString, or the throwable's
 * message with a fixed fallback.
 */
package com.garsatia.core.util

import androidx.annotation.Keep

class LogUtils {
    @Keep
    companion object {
        fun log(message: String): String = message
        fun log(loggingEvent: String, value: Any?): String = value.toString()
        fun log(throwable: Throwable?): String = throwable?.message ?: "Network connection error"
    }
}
