// Stand-in for the crash-report store (repository.CrashReportRepository, named app.crashes.MultiRoleHelper by the
// tree's steps): neither in this tree nor served. It stores and lists reports in the crash database through the
// tree's steps (app.crashes.InsertCrashReport, SelectAllCrashReports, SyncCrashReports): flush syncs the stored
// reports through the sender's event logger and deletes them.
package repository

import app.crashes.CrashReportRecord
import app.crashes.InsertCrashReport
import app.crashes.SelectAllCrashReports
import app.crashes.SyncCrashReports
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
    val secondary get() = sender
    val tertiary get() = database.crashReportQueries

    suspend fun insertCrashReport(report: CrashReportRecord) {
        InsertCrashReport(this, report)()
    }

    suspend fun flush() {
        val pending = SelectAllCrashReports(this)()
        if (pending.isNotEmpty()) SyncCrashReports(this, pending)()
    }
}
