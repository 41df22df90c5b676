/*
 * Write statement used by SqlDriver.query: binds go straight to the compiled statement and execute
 * returns executeUpdateDelete's row count as a Long.
 */
package sqldelight

import androidx.sqlite.db.SupportSQLiteStatement
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class SqlPreparedStatement(val statement: SupportSQLiteStatement) : SqlStatement {
    override fun bindString(index: Int, value: String?) {
        // Callers pass zero-based indexes; SQLite positions start at 1.
        if (value == null)
            statement.bindNull(index + 1)
        else
            statement.bindString(index + 1, value)
    }

    override fun bindLong(value: Long?) {
        // Always targets position 2; a null value throws at this call.
        statement.bindLong(2, value!!)
    }

    override fun executeQuery(mapper: (SqlCursor) -> QueryResult<*>): Any? {
        throw UnsupportedOperationException()
    }

    override fun execute(): Long {
        return statement.executeUpdateDelete().toLong()
    }

    override fun close() {
        statement.close()
    }
}
