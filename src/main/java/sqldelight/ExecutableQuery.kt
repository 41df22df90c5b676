/*
 * A read query that records bind calls as closures and replays them in bindTo when database.query
 * compiles it, then hands the cursor to the mapper wrapped in CursorReader. The cursor is closed
 * by use once the mapper returns, so the mapper must read all it needs first.
 */
package sqldelight

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

import java.util.ArrayList

class ExecutableQuery(
    val database: SupportSQLiteDatabase,
    override val sql: String
) : SqlStatement, SupportSQLiteQuery {
    /**
     * Stored binders that bindTo replays in list order against the program it receives.
     */
    val parameters: ArrayList<(Any?) -> Any?> = ArrayList(0)

    /**
     * One entry per bind call, even when two calls target the same position.
     */
    override val argCount: Int get() = parameters.size

    override fun bindTo(statement: SupportSQLiteProgram) {
        for (parameter in parameters)
            parameter(statement)
    }

    override fun toString(): String {
        return sql
    }

    override fun executeQuery(mapper: (SqlCursor) -> QueryResult<*>): Any? {
        database.query(this).use { cursor ->
            return (mapper.invoke(CursorReader(cursor)) as QueryResult<*>).value
        }
    }

    /**
     * Only reading is supported, so passing this to ExecuteFunction throws.
     */
    override fun execute(): Long {
        throw UnsupportedOperationException()
    }

    override fun close() {

    }

    override fun bindString(index: Int, value: String?) {
        parameters.add(BindArgAction(value, index, 0))
    }

    override fun bindLong(value: Long?) {
        // Always binds position 2; a null value throws NullPointerException when bindTo replays
        // it, not at this call.
        parameters.add { (it as SupportSQLiteProgram).bindLong(2, value!!) }
    }

}
