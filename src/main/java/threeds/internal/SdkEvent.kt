package threeds.internal

import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import java.util.Date
import java.util.Locale

/**
 * Logger event for an SDK event type; time defaults to the moment of construction.
 */
class SdkEvent(
    override val monitoringLevel: MonitoringLevel,
    eventType: SdkEventType,
    override val properties: Map<String, Any>,
    override val time: Date = Date(),
) : Event {

    /**
     * The enum name lowercased with Locale.ROOT, so COMPLETE_SESSION_RECEIVED becomes
     * complete_session_received; asSummary returns this value.
     */
    override val typeIdentifier: String = eventType.name.lowercase(Locale.ROOT)

    override fun asSummary(): String {
        return typeIdentifier
    }
}
