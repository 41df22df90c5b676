/*
 * Reusable function objects for the telemetry table, chosen by actionType: 0 clears it, 1 reads
 * one string from a cursor, and any other value collects every log.
 */
package app.core

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

class TelemetryDbAction (private val actionType: Int) : (Any?) -> Any? {
    companion object{
        val deleteAction = TelemetryDbAction(0)
        val readStringAction = TelemetryDbAction(1)
        val readLogsAction = TelemetryDbAction(2)
    }

    override fun invoke(p1: Any?): Any? {

        when (actionType) {
             0 -> {
            val db = p1 as SQLiteDatabase
            // A null where clause deletes all rows, and the result is the deleted row count.
            return SQLiteInstrumentation.delete(db, "telemetry", null, null)
        }

            1 -> {
                val cursor = p1 as Cursor
                return cursor.getString(0)
            }

            else -> {
                val database = p1 as SQLiteDatabase
                // use closes the cursor even if reading throws. generateSequence stops at the
                // first null that CursorNextRow yields, and each row maps through
                // readStringAction, which reads column 0 (the log column).
                return SQLiteInstrumentation.rawQuery(database, "SELECT log FROM telemetry;", null).use { cursor ->
                    generateSequence(CursorNextRow(cursor, 0) as () -> Any?)
                        .map(readStringAction)
                        .toList()
                }
            }
        }
    }
}
