/*
 * Turns events into cloud events with the mapper from LoggerDependencies, then sends them on that
 * dependency's coroutine scope. log() keeps only events at or below the fixed INFO threshold and
 * maps each one. It returns early, launching nothing, when no event passes the filter or none
 * maps.
 */
package com.garvatro.eventlogger.domain.processor

import com.garvatro.eventlogger.data.LoggerDependencies
import com.garvatro.eventlogger.data.SendEventsCoroutine
import com.garvatro.eventlogger.domain.EventRecorder
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import kotlinx.coroutines.launch

internal class RemoteEventProcessor(
    private val loggingService: LoggerDependencies,
) : EventRecorder {

    val minimumLogLevel: MonitoringLevel = MonitoringLevel.INFO

    override fun log(
        transactionalEventMetadata: LinkedHashMap<String, Any?>,
        vararg events: Event,
    ) {
        val filteredEvents = events.filter { it.monitoringLevel <= minimumLogLevel }
        if (filteredEvents.isEmpty()) {
            return
        }

        // Events for which the mapper returns null are dropped, so this list can be shorter than
        // filteredEvents or empty.
        val cloudEvents = filteredEvents.mapNotNull { event ->
            loggingService.logEventMapper.mapToCloudEvent(
                transactionalEventMetadata = transactionalEventMetadata as Map<String, String>,
                event = event,
            )
        }

        if (cloudEvents.isEmpty()) {
            internalLog(
                message = "No log events provided",
                tag = "Cko-Logger",
                monitoringLevel = MonitoringLevel.DEBUG,
            )
            return
        }

        // Sending runs in a launched coroutine, so log() returns without waiting for delivery.
        loggingService.coroutineScope.launch {
            SendEventsCoroutine(loggingService, cloudEvents).send()
        }
    }
}
