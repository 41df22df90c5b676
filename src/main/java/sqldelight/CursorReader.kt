package sqldelight

import android.database.Cursor

class CursorReader(val cursor: Cursor) {
    /**
     * Checks isNull first, so a SQL NULL column reads as null.
     */
    fun getStringOrNull(index: Int) : String? {
        return if (cursor.isNull(index)) null else cursor.getString(index)
    }
}
