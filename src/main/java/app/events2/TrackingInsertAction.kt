/*
 * Stores one tracking row keyed by id, replacing any conflicting row, and always returns 1.
 */
package app.events2

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Lambda
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

class TrackingInsertAction(val id: String?, val trackingData: Any?, val erasable: Boolean) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val db = arg as SQLiteDatabase
        val query = "INSERT OR REPLACE INTO defaulteventtracking (id, trackingData, erasable) VALUES (?, ?, ?)"
        // Every value is bound as text; erasable becomes true or false, the form that
        // deleteErasable in DbQueryAction matches.
        val bindArgs = arrayOf<Any?>(id.toString(), trackingData.toString(), erasable.toString())
        if (db != null) {
            SQLiteInstrumentation.execSQL(db, query, bindArgs)
        } else {
            db.execSQL(query, bindArgs)
        }
        return 1
    }
}
