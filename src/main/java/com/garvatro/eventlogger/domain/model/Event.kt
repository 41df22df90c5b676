package com.garvatro.eventlogger.domain.model

import java.util.Date

/** One loggable event: its level, type identifier, time and properties. */
interface Event {
    val monitoringLevel: MonitoringLevel
    val typeIdentifier: String
    val time: Date
    val properties: Map<*, *>

    fun asSummary(): String
}
