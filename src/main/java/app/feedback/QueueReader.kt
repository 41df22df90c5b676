/*
 * Reads the queue table: kind 0 turns one row's JSON text into a FeedbackItem, and kind 1 queries
 * every row and maps each through the shared kind 0 instance.
 */
package app.feedback

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import model.FeedbackItem
import org.json.JSONObject
import app.core.CursorNextRow

class QueueReader(
    val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val cursor = p1 as Cursor
                // Column 0 must hold JSON with v, type, subtype, done and data; a missing or
                // mistyped key makes org.json throw.
                val json = JSONObject(cursor.getString(0))
                return FeedbackItem(
                    json.getInt("v"),
                    json.getString("type"),
                    json.getString("subtype"),
                    json.getBoolean("done"),
                    json.getJSONObject("data")
                )
            }
            else -> {
                // Reads every queued feedback row and parses it.
                val db = p1 as SQLiteDatabase
                return db.rawQuery("SELECT feedback FROM queue", null).use { cursor ->
                    generateSequence(CursorNextRow(cursor, 1)).map(PARSER).toList()
                }
            }
        }
    }

    companion object {
        @JvmField
        val PARSER = QueueReader(0)

        @JvmField
        val FEEDBACK_QUERY = QueueReader(1)
    }
}
