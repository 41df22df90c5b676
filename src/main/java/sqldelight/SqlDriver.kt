/*
 * Runs SQL against either an open helper or a raw database, caching compiled statements by integer
 * identifier in an LRU. useStatement takes a cached statement out while using it, binds and
 * executes it, then puts it back.
 */
package sqldelight

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.QueryResult

import java.io.Closeable

class SqlDriver(
    val openHelper: SupportSQLiteOpenHelper?,
    db: SupportSQLiteDatabase?,
    cacheSize: Int
) : Closeable {
    val transaction: ThreadLocal<Any?> = ThreadLocal<Any?>()
    /**
     * Opened on first use; with an open helper this asks it for the writable database.
     */
    val database = lazy { openHelper?.writableDatabase ?: db!! }

    val statementCache = StatementCache(cacheSize)
    val statements = mutableMapOf<Any, Any>()

    constructor(db: SupportSQLiteDatabase) : this(null, db, DEFAULT_CACHE_SIZE)

    init {
        // Exactly one of openHelper and db must be non-null; both or neither throws
        // IllegalArgumentException.
        require((openHelper != null).xor(db != null))
    }

    fun query(identifier: Int?, sql: String, binders: ((SqlStatement) -> Unit)?): QueryResult<Long> {
        return QueryResult.Value(useStatement(identifier, { SqlPreparedStatement(database.value.compileStatement(sql)) }, binders, ExecuteFunction))
    }

    /**
     * evictAll closes cached statements before the helper or database itself is closed.
     */
    override fun close() {
        statementCache.evictAll()
        if (openHelper != null) {
            openHelper.close()
        } else {
            database.value.close()
        }
    }

    fun <R> useStatement(
        identifier: Int?,
        createStatement: () -> SqlStatement,
        bind: (SqlStatement.() -> Unit)?,
        execute: SqlStatement.() -> R
    ): R {
        // remove rather than get, so nested calls with one identifier never share a statement; the
        // inner one compiles its own.
        val statement = identifier?.let { statementCache.remove(it) } ?: createStatement()

        return try {
            bind?.invoke(statement)
            execute(statement)
        } finally {
            if (identifier != null) {
                // put returns any statement it displaced under the same key, closed here because
                // StatementCache closes only on eviction; with size 1, storing a second identifier
                // evicts and closes the first.
                statementCache.put(identifier, statement)?.close()
            } else {
                statement.close()
            }
        }
    }

    companion object {
        private const val DEFAULT_CACHE_SIZE = 1
    }
}
