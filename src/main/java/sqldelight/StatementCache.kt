/*
 * LRU of statements by identifier that closes one only when size pressure or evictAll removes it.
 */
package sqldelight

import android.util.LruCache

class StatementCache(expectedStatements: Int) : LruCache<Int, SqlStatement>(expectedStatements) {
    override fun entryRemoved(evicted: Boolean, key: Int, oldValue: SqlStatement, newValue: SqlStatement?) {
        if (evicted) {
            oldValue.close()
        }
    }

}
