/*
 * Fans events out to a list of processors, each of which gets the same metadata. Callers enable
 * processors (Logcat or remote) and set metadata first. Every logEvent then hands each processor a
 * fresh copy of the metadata along with all the events, in the order the processors were enabled.
 */
package com.garvatro.eventlogger

import com.garvatro.eventlogger.data.DataPlaceholder
import com.garvatro.eventlogger.data.LogEventMapper
import com.garvatro.eventlogger.data.LoggerDependencies
import com.garvatro.eventlogger.domain.EventRecorder
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.eventlogger.domain.model.RemoteProcessorConfig
import com.garvatro.eventlogger.domain.model.RemoteProcessorMetadata
import com.garvatro.eventlogger.domain.processor.LogcatEventProcessor
import com.garvatro.eventlogger.domain.processor.RemoteEventProcessor
import com.garvatro.eventlogger.network.HttpEventClient

/**
 * Logs events of one product to its enabled processors, with metadata added to every event.
 */
class CheckoutEventLogger(private val productName: String) {

    /**
     * Enabling the same kind twice adds a second processor, and each event then goes to both.
     */
    private val processors = mutableListOf<EventRecorder>()
    private val metadata = LinkedHashMap<String, Any?>()

    fun enableLocalProcessor(monitoringLevel: MonitoringLevel) {
        processors.add(LogcatEventProcessor(productName, monitoringLevel))
    }

    /**
     * Adds a processor that posts the events, mapped to cloud events, to the logging service of
     * the config's environment.
     */
    fun enableRemoteProcessor(
        remoteProcessorConfig: RemoteProcessorConfig,
        remoteProcessorMetadata: RemoteProcessorMetadata,
    ) {
        val logEventMapper = LogEventMapper(
            productName,
            remoteProcessorMetadata,
            DataPlaceholder(),
            remoteProcessorConfig.sendStackTraceData,
        )
        val dependencies = LoggerDependencies(HttpEventClient(remoteProcessorConfig.environment.url), logEventMapper)
        processors.add(RemoteEventProcessor(dependencies))
    }

    fun addMetadata(key: String, value: String) {
        metadata[key] = value
    }

    fun clearMetadata() {
        metadata.clear()
    }

    fun logEvent(vararg events: Event) {
        // Because of the copy, a processor that keeps or alters the map is not affected by later
        // addMetadata or clearMetadata calls, and no processor sees another's changes.
        processors.forEach { it.log(LinkedHashMap(metadata), *events) }
    }
}
