/*
 * Loads every stored crash report when invoked: it logs the call, runs getAll on the helper's
 * tertiary member and collects the rows into a list. It then copies each row's six fields into a
 * CrashReportRecord, so no rows give an empty list.
 */
package app.crashes

import logging.CrashLogger

class SelectAllCrashReports(
    private val database: MultiRoleHelper,
) {
    suspend operator fun invoke(): List<CrashReportRecord> {
        CrashLogger.logCheckoutCrash("SqlCheckoutCrashRepository list")
        return database.tertiary
            .getAll()
            .executeAsList()
            .map { row ->
                CrashReportRecord(
                    id = row.id,
                    timestamp = row.timestamp,
                    message = row.message,
                    exceptionClass = row.exceptionClass,
                    exceptionMessage = row.exceptionMessage,
                    stackTrace = row.stackTrace,
                )
            }
    }
}
