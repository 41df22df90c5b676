// Stand-in for the crash-report queries that SQLDelight generates for the checkout_crash_reports table: neither in
// this tree nor served. The tree holds their binder (app.sdk.slots.CrashReportInsert), row type and mapper
// (app.sdk.slots.CrashReport, CrashReportQuery); the statements run through the driver copy (sqldelight.SqlDriver).
package database

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.sdk.slots.CrashReport
import app.sdk.slots.CrashReportInsert
import app.sdk.slots.CrashReportQuery
import sqldelight.CursorReader
import sqldelight.SqlDriver

class CrashReportQueries(private val driver: SqlDriver) {
    fun insert(id: String, timestamp: Long, message: String, stackTrace: String, exceptionMessage: String?, exceptionClass: String) {
        driver.query(
            null,
            "INSERT INTO checkout_crash_reports(id, timestamp, message, stackTrace, exceptionMessage, exceptionClass) VALUES (?, ?, ?, ?, ?, ?)",
            CrashReportInsert(id, timestamp, message, stackTrace, exceptionMessage, exceptionClass),
        )
    }

    fun getAll(): ExecutableQuery<CrashReport> = object : ExecutableQuery<CrashReport>({ CrashReportQuery.mapper(it as CursorReader) }) {
        @Suppress("UNCHECKED_CAST")
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            QueryResult.Value(
                driver.useStatement(null, { sqldelight.ExecutableQuery(driver.database.value, "SELECT * FROM checkout_crash_reports") }, null) {
                    executeQuery(mapper)
                } as R,
            )
    }

    fun deleteByIds(ids: Collection<String>) {
        val placeholders = ids.joinToString(", ", "(", ")") { "?" }
        driver.query(null, "DELETE FROM checkout_crash_reports WHERE id IN $placeholders") { statement ->
            ids.forEachIndexed { index, id -> statement.bindString(index, id) }
        }
    }
}
