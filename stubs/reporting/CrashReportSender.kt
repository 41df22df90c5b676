// Stand-in for the crash reporter's upload client (reporting.CrashReportSender): neither in this tree nor served.
// It sends nothing; it logs how many reports it was given.
package reporting

import android.content.Context
import app.crashes.CrashReportRecord
import logging.CrashLogger

class CrashReportSender(val context: Context, val environment: String, val logger: CrashLogger) {
    fun send(reports: List<CrashReportRecord>) {
        logger.logCheckoutCrash("CrashReportSender: ${reports.size} report(s) for $environment")
    }
}
