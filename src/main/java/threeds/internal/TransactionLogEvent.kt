package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.util.UUID

/**
 * Logs the start of a transaction with its SDK transaction id.
 */
internal class TransactionLogEvent(private val transactionId: UUID) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        Checkout3DSLogger.logMessage("SDK transaction started: $transactionId", MonitoringLevel.INFO, null)
    }
}
