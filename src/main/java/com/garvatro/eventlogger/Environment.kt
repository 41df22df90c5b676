package com.garvatro.eventlogger

/** Environment the event logger reports to. */
enum class Environment {
    SANDBOX,
    PRODUCTION
}
