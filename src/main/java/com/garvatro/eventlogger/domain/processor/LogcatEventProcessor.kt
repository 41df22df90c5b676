/*
 * Writes events to internalLog, using the product name as the tag and keeping each event's own
 * monitoring level. Events above the level given at construction are dropped.
 */
package com.garvatro.eventlogger.domain.processor

import com.garvatro.eventlogger.domain.EventRecorder
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel

@PublishedApi
internal class LogcatEventProcessor(
    private val productName: String,
    logcatFilter: MonitoringLevel,
) : EventRecorder {

    val minimumLogLevel: MonitoringLevel = logcatFilter

    override fun log(
        transactionalEventMetadata: LinkedHashMap<String, Any?>,
        vararg events: Event,
    ) {
        // An event passes when its level compares less than or equal to minimumLogLevel. Events
        // are checked and logged one by one, in the order given.
        events
            .filter { it.monitoringLevel <= minimumLogLevel }
            .forEach { event ->
                internalLog(event.asSummary(), productName, event.monitoringLevel)
            }
    }
}
