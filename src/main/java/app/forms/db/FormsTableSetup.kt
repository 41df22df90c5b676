/*
 * Creates the forms table with an id primary-key column and a form column. Mode 0 first drops any
 * existing table, while any other mode keeps existing rows.
 */
package app.forms.db

import android.database.sqlite.SQLiteDatabase

import app.core.TableSchema

internal class FormsTableSetup(
    private val schema: TableSchema,
    private val mode: Int
) : (SQLiteDatabase) -> Unit {
    override fun invoke(holder: SQLiteDatabase) {
        // Mode 0 drops the existing table before creating it again
        if (mode == 0) {
            // Dropping first discards all stored forms, so the next CREATE builds an empty table.
            holder.execSQL(("DROP TABLE IF EXISTS %s").format("forms"))
            holder.execSQL(
                ("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);").format(
                    "forms",
                    "id",
                    "form"
                )
            )
        } else {
            // IF NOT EXISTS leaves an existing table and its rows untouched.
            holder.execSQL(
                ("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);").format(
                    "forms",
                    "id",
                    "form"
                )
            )
        }
    }
}
