package com.garvatro.threeds.domain.model

/** How serious a security warning is; logged by name. */
enum class Severity {
    LOW,
    MEDIUM,
    HIGH
}
