package app.events2

import android.database.sqlite.SQLiteDatabase
import app.core.TableSchema

/**
 * Sets up the defaulteventqueue table (id, createdAt) that DbInsertAction fills; kind 0 drops it
 * first.
 */
class EventTableSchemaB(
    val schema: TableSchema,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val db = p1 as SQLiteDatabase
        if (kind == 0) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "defaulteventqueue"))
        }
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR);", "defaulteventqueue", "id", "createdAt"))
        return Unit
    }
}
