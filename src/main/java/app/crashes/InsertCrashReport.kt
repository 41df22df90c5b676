/*
 * Saves one crash report when invoked: it logs the full report text, then passes each of its six
 * fields to the insert call on the helper's tertiary member.
 */
package app.crashes

import logging.CrashLogger

class InsertCrashReport(
    private val database: MultiRoleHelper,
    private val report: CrashReportRecord,
) {
    suspend operator fun invoke() {
        CrashLogger.logCheckoutCrash("SqlCheckoutCrashRepository Storing crash report: $report")
        database.tertiary
            .insert(
                id = report.id,
                timestamp = report.timestamp,
                message = report.message,
                stackTrace = report.stackTrace,
                exceptionMessage = report.exceptionMessage,
                exceptionClass = report.exceptionClass,
            )
    }
}
