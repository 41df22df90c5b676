package com.garvatro.eventlogger

import com.garvatro.eventlogger.domain.EventRecorder
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.eventlogger.domain.model.RemoteProcessorConfig
import com.garvatro.eventlogger.domain.model.RemoteProcessorMetadata
import com.garvatro.eventlogger.domain.processor.LogcatEventProcessor

/**
 * Logs events of one product to its enabled processors, with metadata added to every event.
 */
class CheckoutEventLogger(private val productName: String) {

    private val processors = mutableListOf<EventRecorder>()
    private val metadata = LinkedHashMap<String, Any?>()

    fun enableLocalProcessor(monitoringLevel: MonitoringLevel) {
        processors.add(LogcatEventProcessor(productName, monitoringLevel))
    }

    /**
     * The remote processor posts to the vendor's logging service, which this build has no host
     * for; nothing is sent remotely.
     */
    @Suppress("UNUSED_PARAMETER")
    fun enableRemoteProcessor(
        remoteProcessorConfig: RemoteProcessorConfig,
        remoteProcessorMetadata: RemoteProcessorMetadata,
    ) {
    }

    fun addMetadata(key: String, value: String) {
        metadata[key] = value
    }

    fun clearMetadata() {
        metadata.clear()
    }

    fun logEvent(vararg events: Event) {
        processors.forEach { it.log(LinkedHashMap(metadata), *events) }
    }
}
