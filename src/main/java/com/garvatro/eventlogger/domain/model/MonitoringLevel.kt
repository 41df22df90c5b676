package com.garvatro.eventlogger.domain.model

/** Severity of a logged event; processors keep events at or below their level, so ERROR sorts first. */
enum class MonitoringLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG
}
