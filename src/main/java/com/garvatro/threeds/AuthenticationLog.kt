/*
 * An INFO-level event recording that an authentication was requested. It carries the session id,
 * the scheme and the correlation id from the 3DS parameters.
 */
package com.garvatro.threeds

import com.garvatro.eventlogger.domain.model.Event
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import java.util.Date

/** The start of a session-based authentication, logged without the session secret. */
internal class AuthenticationLog(authRequestParams: Checkout3DSParameters) : Event {
    override val monitoringLevel = MonitoringLevel.INFO
    override val typeIdentifier = "authentication_requested"
    /**
     * Stamped when the log object is built, not when it is written.
     */
    override val time = Date()
    override val properties: Map<*, *> = mapOf(
        "sessionId" to authRequestParams.sessionId,
        "scheme" to authRequestParams.scheme,
        "correlationId" to authRequestParams.correlationId,
    )

    override fun asSummary() = typeIdentifier
}
