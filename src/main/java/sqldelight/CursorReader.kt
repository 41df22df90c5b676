/*
 * Adapts an Android Cursor to SqlCursor: next advances one row, and each getter checks isNull
 * first so SQL NULL comes back as null rather than being read from the column.
 */
package sqldelight

import android.database.Cursor
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor

class CursorReader(val cursor: Cursor) : SqlCursor {
    override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())

    override fun getString(index: Int) : String? {
        return if (cursor.isNull(index)) null else cursor.getString(index)
    }

    override fun getLong(index: Int): Long? = if (cursor.isNull(index)) null else cursor.getLong(index)

    override fun getBytes(index: Int): ByteArray? = if (cursor.isNull(index)) null else cursor.getBlob(index)

    override fun getDouble(index: Int): Double? = if (cursor.isNull(index)) null else cursor.getDouble(index)

    /**
     * Only a stored 1 reads as true; any other non-null number, such as 2, reads as false.
     */
    override fun getBoolean(index: Int): Boolean? = getLong(index)?.let { it == 1L }
}
