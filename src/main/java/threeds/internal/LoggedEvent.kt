/*
 * Builds a monitoring event from a level, an event type and optional properties; the type
 * identifier doubles as the summary, and time is fixed at construction.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import java.util.Date

internal class LoggedEvent(
    override val monitoringLevel: MonitoringLevel,
    eventType: EventType,
    override val properties: Map<*, *> = emptyMap<Any, Any>()
) : Event {

    override val typeIdentifier: String = eventType.identifier()

    override val time: Date = Date()

    override fun asSummary(): String = typeIdentifier
}
