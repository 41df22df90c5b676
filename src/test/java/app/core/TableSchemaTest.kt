/*
 * Runs TableSchema for kinds 0 through 6 on one in-memory SQLite database and checks the column
 * names of each table created. createTable returns a flow, and the test collects it before
 * checking, since the tables are expected only after collection.
 */
package app.core

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TableSchemaTest {

    private fun columns(db: SQLiteDatabase, table: String): List<String> =
        db.rawQuery("PRAGMA table_info($table)", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(1) else null }.toList()
        }

    @Test
    fun eachKindCreatesItsTableWhenCollectedAndKindOneGivesTheCampaignsTable() {
        // Passing null creates a database held in memory only.
        val db = SQLiteDatabase.create(null)
        // The stale column would remain if the campaigns table were created only when absent.
        db.execSQL("CREATE TABLE campaigns (stale VARCHAR)")
        for (kind in 0..6) runBlocking { TableSchema(kind).createTable(db).collect() }

        assertEquals(listOf("id", "log"), columns(db, "telemetry"))
        assertEquals(listOf("id", "form"), columns(db, "forms"))
        assertEquals(listOf("id", "feedback"), columns(db, "queue"))
        assertEquals(listOf("id", "createdAt"), columns(db, "defaulteventqueue"))
        assertEquals(listOf("id", "trackingData", "erasable"), columns(db, "defaulteventtracking"))
        // The defaultevents table is checked only by its column count, which is nine.
        assertEquals(9, columns(db, "defaultevents").size)
        // Kind 1 drops the old campaigns table and creates it with the campaigns schema.
        assertEquals(
            listOf("id", "status", "timesShown", "formId", "targetingId", "createdAt", "lastModified",
                "bannerPosition", "targetingRuleByteArray", "resetDuration", "lastShown"),
            columns(db, "campaigns")
        )
    }
}
