// Stand-in for the statement interface of SQLDelight's android-driver (not served; the tree holds the driver's
// classes under sqldelight/): the members that the copies SqlPreparedStatement and ExecutableQuery implement.
package sqldelight

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

interface SqlStatement {
    /** Binds at position index + 1; a null value binds SQL NULL. */
    fun bindString(index: Int, value: String?)

    fun bindLong(value: Long?)

    fun executeQuery(mapper: (SqlCursor) -> QueryResult<*>): Any?

    fun execute(): Long

    fun close()
}
