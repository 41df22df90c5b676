/*
 * Single-argument database action that writes id and payload into one of two tables, chosen by
 * kind: the event queue for kind 0 and the forms table otherwise.
 */
package app.events2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Lambda
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

class DbInsertAction(val id: String?, val payload: String?, val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val db = arg as SQLiteDatabase
                // OR IGNORE skips the insert on a constraint conflict; for this kind, payload
                // fills createdAt.
                val query = "INSERT OR IGNORE INTO defaulteventqueue (id, createdAt) VALUES (?, ?)"
                val bindArgs = arrayOf<Any?>(id.toString(), payload.toString())
                if (db != null) SQLiteInstrumentation.execSQL(db, query, bindArgs) else db.execSQL(query, bindArgs)
            }
            else -> {
                val db = arg as SQLiteDatabase
                val values = ContentValues().apply {
                    put("id", id)
                    put("form", payload)
                }
                // replace deletes any conflicting row before inserting, returning the new row id
                // or -1 on error.
                val result = if (db != null) SQLiteInstrumentation.replace(db, "forms", null, values) else db.replace("forms", null, values)
                // The Long row id is narrowed to Int.
                result.toInt()
            }
        }
    }
}
