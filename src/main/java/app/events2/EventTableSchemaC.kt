package app.events2

import android.database.sqlite.SQLiteDatabase
import app.core.TableSchema

/**
 * Sets up the defaulteventtracking table (id, trackingData, erasable) that TrackingInsertAction
 * fills; kind 0 drops it first.
 */
class EventTableSchemaC(
    val schema: TableSchema,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val db = p1 as SQLiteDatabase
        if (kind == 0) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "defaulteventtracking"))
        }
        db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR);", "defaulteventtracking", "id", "trackingData", "erasable"))
        return Unit
    }
}
