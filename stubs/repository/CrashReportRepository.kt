// Stand-in for the crash-report store (repository.CrashReportRepository): neither in this tree nor served.
// It keeps reports in memory until they are flushed to the sender.
package repository

import app.crashes.CrashReportRecord
import database.CrashDatabase
import kotlinx.coroutines.CoroutineScope
import logging.CrashLogger
import reporting.CrashReportSender

class CrashReportRepository(
    val scope: CoroutineScope,
    val sender: CrashReportSender,
    val database: CrashDatabase,
    val logger: CrashLogger,
) {
    private val reports = mutableListOf<CrashReportRecord>()

    suspend fun insertCrashReport(report: CrashReportRecord) {
        synchronized(reports) { reports.add(report) }
    }

    suspend fun flush() {
        val pending = synchronized(reports) { reports.toList().also { reports.clear() } }
        if (pending.isNotEmpty()) sender.send(pending)
    }
}
