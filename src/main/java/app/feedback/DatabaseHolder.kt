/*
 * Holds one SQLiteDatabase as a read-only property.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase

class DatabaseHolder(
    val db: SQLiteDatabase
)
