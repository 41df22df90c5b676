/*
 * Deletes every row of the forms table, leaving the table itself, and returns the removed row
 * count.
 */
package app.forms.db

import android.database.sqlite.SQLiteDatabase

internal object DeleteFormsTable : (SQLiteDatabase) -> Int {
    override fun invoke(holder: SQLiteDatabase): Int {
        return holder.delete(
            "forms",
            null,
            null
        )
    }
}
