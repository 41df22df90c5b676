/*
 * Wraps one SQLiteDatabase so callers can pass it as a single value.
 */
package app.forms.db

import android.database.sqlite.SQLiteDatabase

internal class DatabaseHolder(
    val database: SQLiteDatabase
)
