/*
 * Wraps a SQLite handle and exposes it unchanged as database.
 */
package app.core

import android.database.sqlite.SQLiteDatabase

class TelemetryDatabase(db: SQLiteDatabase) {
    val database = db
}
