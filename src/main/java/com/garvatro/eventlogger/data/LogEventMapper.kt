/*
 * Turns a domain Event plus per-transaction metadata into a CloudEvents-style DTO for JSON
 * serialization, or returns null when the event should not be sent. The monitoring level decides
 * whether mapping happens at all. The correlation ID is moved out of the metadata into the cko
 * block. The event's properties, message, optional stack trace and remaining metadata are merged
 * into one map, while app and device details come from the RemoteProcessorMetadata given at
 * construction.
 */
package com.garvatro.eventlogger.data

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.toStackTraceString
import com.garvatro.eventlogger.data.model.CkoMetadataDTO
import com.garvatro.eventlogger.data.model.LogEventDTO
import com.garvatro.eventlogger.data.model.LoggingCloudEventDTO
import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.eventlogger.domain.model.RemoteProcessorMetadata
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

internal class LogEventMapper(
    private val productName: String,
    private val remoteProcessorMetadata: RemoteProcessorMetadata,
    private val eventIdGenerator: DataPlaceholder,
    private val includeStackTraces: Boolean
) {

    fun mapToCloudEvent(
        transactionalEventMetadata: Map<String, String>,
        event: Event
    ): LoggingCloudEventDTO? {
        // DEBUG maps to null, and the elvis then returns early, so debug events produce no DTO at
        // all.
        val ckoMonitoringLevel = when (event.monitoringLevel) {
            MonitoringLevel.DEBUG -> null
            MonitoringLevel.INFO -> "info"
            MonitoringLevel.WARN -> "warn"
            MonitoringLevel.ERROR -> "error"
        } ?: return null

        val id = UUID.randomUUID().toString()

        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
        // pattern ends in an RFC 822 offset such as +0100 and uses the default time zone.
        val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.ROOT)

        // The correlation ID is sent in the cko block, so it is removed here to keep it from also
        // being written into the event map.
        val includedEventMetadata = if (transactionalEventMetadata[CORRELATION_ID] != null) {
            transactionalEventMetadata.filterNot { it.key == CORRELATION_ID }
        } else {
            transactionalEventMetadata
        }

        val ckoMetadata = CkoMetadataDTO(
            correlationId = transactionalEventMetadata[CORRELATION_ID],
            logLevel = ckoMonitoringLevel
        )

        // For example, productIdentifier "sdk" and typeIdentifier "started" give "sdk.started".
        val type = "${remoteProcessorMetadata.productIdentifier}.${event.typeIdentifier}"
        val time = dateFormat.format(event.time)
        val metadataProperties = mutableMapOf<String, String>().apply { putAll(includedEventMetadata) }

        // Later puts overwrite earlier ones: a message or exception entry replaces an event
        // property with the same key, and metadata entries replace both.
        val eventProperties = mutableMapOf<String, Any?>().apply {
            putAll(event.properties as Map<String, Any?>)

            if (event is MessageEvent) {
                put(MESSAGE, event.message)
                val cause = event.cause

                if (cause != null && includeStackTraces) {
                    put(EXCEPTION, cause.toStackTraceString())
                }
            }

            putAll(metadataProperties)
        }

        return LoggingCloudEventDTO(
            id = id,
            type = type,
            source = productName,
            time = time,
            data = LogEventDTO(
                productVersion = remoteProcessorMetadata.productVersion,
                environment = remoteProcessorMetadata.environment,
                appPackageName = remoteProcessorMetadata.appPackageName,
                appPackageVersion = remoteProcessorMetadata.appPackageVersion,
                appInstallID = remoteProcessorMetadata.appInstallId,
                deviceName = remoteProcessorMetadata.deviceName,
                platform = remoteProcessorMetadata.platform,
                osVersion = remoteProcessorMetadata.osVersion,
                event = eventProperties
            ),
            cko = ckoMetadata
        )
    }

    private companion object {
        const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZ"
        const val CORRELATION_ID = "CORRELATION_ID"
        const val MESSAGE = "message"
        const val EXCEPTION = "exception"
    }
}
