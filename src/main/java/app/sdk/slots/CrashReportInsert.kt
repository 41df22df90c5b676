/*
 * Binds one crash report's values to a prepared statement; the id goes to index 0, then the
 * timestamp, then the four nullable text values at indexes 2 to 5.
 */
package app.sdk.slots

import sqldelight.StatementBinder

class CrashReportInsert(
    val reportId: String,
    val timestamp: Long,
    val message: String?,
    val stackTrace: String?,
    val exceptionMessage: String?,
    val exceptionClass: String?
) : (StatementBinder) -> Unit {
    override fun invoke(statement: StatementBinder) {
        statement.bindString(0, reportId)
        statement.bindLong(timestamp)
        statement.bindString(2, message)
        statement.bindString(3, stackTrace)
        statement.bindString(4, exceptionMessage)
        statement.bindString(5, exceptionClass)
    }
}
