package security.ct

import com.appmattus.certificatetransparency.CTLogger
import com.appmattus.certificatetransparency.VerificationResult
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import threeds.internal.SessionEventLogger

/**
 * Certificate-transparency logger of the sessions client: each host's result at DEBUG.
 */
internal class CtResultLogger : CTLogger {
    override fun log(host: String, result: VerificationResult) {
        SessionEventLogger.sessionError("message", "okHttp CTLogger $host -> $result", MonitoringLevel.DEBUG, null)
    }
}
