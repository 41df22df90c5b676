/*
 * Holds one deferred action that a statement or database later receives through invoke, with kind
 * choosing what the action does.
 */
package sqldelight

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteProgram

class BindArgAction(
        val value: String?,
        val index: Int,
        val kind: Int
) : (Any?) -> Any? {
    override fun invoke(statement: Any?): Any? {
        when(kind) {
            0 ->  {
                val program = statement as SupportSQLiteProgram
                // Kind 0 binds at index + 1 because SQLite positions start at 1, so index 0 fills
                // the first ?; a null value binds NULL.
                if (value == null) program.bindNull(index + 1) else program.bindString(
                    index + 1,
                    value
                )
                return Unit
            }
            else -> {
                // Any other kind reuses index as the timesShown count and value as the row id,
                // returning the number of rows update changed.
                val contentValues = ContentValues().apply {
                    put("timesShown", index)
                }
                val whereArgs = arrayOf(value)
                return (statement as SQLiteDatabase).update("campaigns", contentValues, "id = ? ", whereArgs)
            }
        }
    }
}
