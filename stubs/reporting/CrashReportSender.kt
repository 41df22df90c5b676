// Stand-in for the crash reporter's upload client (reporting.CrashReportSender): neither in this tree nor served.
// It hands the tree's sync step (app.crashes.SyncCrashReports) the SDK's event logger (Checkout3DSLogger's, which
// sends only where the SDK gave it a processor), no extra metadata, and its logger as the debug logger.
package reporting

import android.content.Context
import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import logging.CrashLogger

class CrashReportSender(val context: Context, val environment: String, val logger: CrashLogger) {
    val eventLogger: CheckoutEventLogger get() = Checkout3DSLogger.logger
    val metadata: Map<String, Any?> = emptyMap()
    val debugLogger: CrashLogger? get() = logger
}
