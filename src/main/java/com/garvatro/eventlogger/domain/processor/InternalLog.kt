package com.garvatro.eventlogger.domain.processor

import android.util.Log
import com.garvatro.eventlogger.domain.model.MonitoringLevel

/** The logger's own notes, written to Logcat under the given tag at the level's priority. */
internal fun internalLog(message: String, tag: String, monitoringLevel: MonitoringLevel) {
    val priority = when (monitoringLevel) {
        MonitoringLevel.ERROR -> Log.ERROR
        MonitoringLevel.WARN -> Log.WARN
        MonitoringLevel.INFO -> Log.INFO
        MonitoringLevel.DEBUG -> Log.DEBUG
    }
    Log.println(priority, tag, message)
}
