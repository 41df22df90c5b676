/*
 * Creates the queue table with an autoincrement id and a feedback text column. Kind 0 drops any
 * existing table first, discarding queued rows; other kinds create it only if absent and keep its
 * rows.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import app.core.TableSchema

class QueueTableSchema(
    val schema: TableSchema,
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Recreates the queue table from scratch.
                val db = p1 as SQLiteDatabase
                // Dropping first means the create that follows always builds this layout.
                db.execSQL(String.format("DROP TABLE IF EXISTS %s", "queue"))
                db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);", "queue", "id", "feedback"))
            }
            else -> {
                val db = p1 as SQLiteDatabase
                db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);", "queue", "id", "feedback"))
            }
        }
        return Unit
    }
}
