// Stand-in for the crash reporter's handler (reporting.ReportHost, also named handler.CrashHandler): neither in
// this tree nor served. It holds the scope, the report store and the count of reports in this session.
package reporting

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import logging.CrashLogger
import repository.CrashReportRepository

class ReportHost(val scope: CoroutineScope, val helper: CrashReportRepository, val logger: CrashLogger) {
    val sessionCount = AtomicInteger()

    suspend fun flushSessions() {
        helper.flush()
        sessionCount.set(0)
    }
}
