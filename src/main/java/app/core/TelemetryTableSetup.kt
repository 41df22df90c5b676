/*
 * Creates the telemetry table on the database passed to invoke, with an autoincrement id and a log
 * text column, which is the column TelemetryDbAction reads. Action type 0 drops the table first,
 * so any existing logs are lost. Any other type only creates the table if it is missing. The
 * result is always Unit.
 */
package app.core

import android.database.sqlite.SQLiteDatabase
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

class TelemetryTableSetup (private val className: TableSchema, private val actionType: Int) : (Any?) -> Any? {

   override operator fun invoke(p1: Any?): Any? {
       when (actionType) {
            0 -> {
           val db = p1 as SQLiteDatabase
                    // The javaClass.run receiver is unused, and run just yields the formatted
                    // string.
                    SQLiteInstrumentation.execSQL(
                        db,
                        className.javaClass.run {
                            "DROP TABLE IF EXISTS %s".format(
                                "telemetry"
                            )
                        })
            SQLiteInstrumentation.execSQL(
                db,
                className.javaClass.run {
                    "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);"
                        .format(
                            "telemetry",
                            "id",
                            "log"
                        )
                })
        }
            else -> {
                val db = p1 as SQLiteDatabase
                // Other action types keep existing rows, because IF NOT EXISTS skips creation when
                // the table is present.
                SQLiteInstrumentation.execSQL(
                    db,
                    className.javaClass.run {
                        "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s VARCHAR);"
                            .format(
                                "telemetry",
                                "id",
                                "log"
                            )
                    })
            }

        }

     return Unit
    }
}
