package com.garvatro.eventlogger.domain.model

import java.util.Date

/** An event that carries a message and, optionally, the throwable behind it. */
class MessageEvent(
    override val monitoringLevel: MonitoringLevel,
    override val typeIdentifier: String,
    val message: String,
    val cause: Throwable? = null,
    override val time: Date = Date(),
    override val properties: Map<String, Any?> = emptyMap(),
) : Event {
    override fun asSummary(): String = "$typeIdentifier: $message"
}
