/*
 * Round-trips one FeedbackItem through the queue table of an in-memory SQLite database.
 * QueueTableSchema creates the table, and a raw INSERT stores the item's feedback() text.
 * QueueReader.FEEDBACK_QUERY reads the rows back as FeedbackItem objects, and QueueOperation
 * deletes by that text.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import model.FeedbackItem
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueReaderTest {

    @Test
    fun queuedFeedbackIsReadBackAndDeletedByItsText() {
        val db = SQLiteDatabase.create(null)
        QueueTableSchema(app.core.TableSchema(6), 1).invoke(db)
        val item = FeedbackItem(2, "passive", "form", true, JSONObject().put("rating", 4))
        db.execSQL("INSERT INTO queue (feedback) VALUES (?)", arrayOf(item.feedback()))

        @Suppress("UNCHECKED_CAST")
        val read = QueueReader.FEEDBACK_QUERY.invoke(db) as List<FeedbackItem>
        assertEquals(1, read.size)
        assertEquals("passive", read[0].type)
        assertEquals(4, read[0].data.getInt("rating"))

        // QueueOperation with index 0 returns 1 for the one row it removes, and a second read
        // finds no rows.
        assertEquals(1, QueueOperation(read, 0).invoke(db))
        assertEquals(0, (QueueReader.FEEDBACK_QUERY.invoke(db) as List<*>).size)
    }
}
