package app.events2

import android.database.sqlite.SQLiteDatabase
import app.core.TableSchema

/**
 * Sets up the defaultevents table with the schema's create statement; kind 0 drops it first.
 */
class EventTableSchemaA(
    val schema: TableSchema,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        val db = p1 as SQLiteDatabase
        if (kind == 0) {
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "defaultevents"))
        }
        db.execSQL(schema.createTableSql())
        return Unit
    }
}
