/*
 * Runs one of three actions over a fixed item list when invoked: delete queued feedback, bind
 * strings to a prepared statement, or query default events by campaign id. The kind set at
 * construction decides which action runs and what the argument must be.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import model.FeedbackItem
import app.events2.DbQueryAction
import app.cash.sqldelight.db.SqlPreparedStatement

class QueueOperation(
    val items: List<*>,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Always builds the delete action, kind 0.
     */
    constructor(items: List<*>, holder: DatabaseHolder) : this(items, 0)

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // Deletes each queued item and returns how many deletes did not throw.
                val db = p1 as SQLiteDatabase
                val kept: MutableList<Any?> = ArrayList()
                for (rawItem in items) {
                    val item = rawItem as FeedbackItem
                    val result = runCatching {
                        db.delete("queue", "feedback = ?", arrayOf(item.feedback()))
                    }
                    if (result.isSuccess) {
                        kept.add(rawItem)
                    }
                }
                return kept.size
            }
            1 -> {
                val statement = p1 as SqlPreparedStatement
                // Item i is bound at index i, so binding starts at 0.
                items.forEachIndexed { index, item ->
                    statement.bindString(index, item as String?)
                }
                return Unit
            }
            else -> {
                val db = p1 as SQLiteDatabase
                // Each id passes through quoteCampaignId before joining; an empty list yields the
                // text IN ().
                val sql = items.joinToString(separator = ",", prefix = "SELECT * FROM defaultevents WHERE campaignId IN (", postfix = ")", transform = { DbQueryAction.quoteCampaignId(it) as String })
                // The cursor is returned open, and closing it is left to the caller.
                return db.rawQuery(sql, null)
            }
        }
    }
}
