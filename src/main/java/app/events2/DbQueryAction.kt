/*
 * Shared single-argument actions, one per kind, that run a fixed statement against a
 * SQLiteDatabase: clearing or reading the event queue, reading stored events or one tracking row
 * by id, or removing erasable tracking rows. Callers pick an instance from the companion rather
 * than building one. Reads return an open Cursor that the caller must close, as
 * CursorListCollector does with use.
 */
package app.events2

import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Lambda
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation

class DbQueryAction(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * Each instance differs only in kind; arity is 1 for all of them, matching the single
     * SQLiteDatabase or String argument.
     */
    companion object {
        @JvmField
        val deleteQueue: DbQueryAction = DbQueryAction(1, 0)
        @JvmField
        val selectEvents: DbQueryAction = DbQueryAction(1, 1)
        @JvmField
        val selectLaunchTracking: DbQueryAction = DbQueryAction(1, 2)
        @JvmField
        val quoteCampaignId: DbQueryAction = DbQueryAction(1, 3)
        @JvmField
        val selectQueue: DbQueryAction = DbQueryAction(1, 4)
        @JvmField
        val selectFetchTracking: DbQueryAction = DbQueryAction(1, 5)
        @JvmField
        val deleteErasable: DbQueryAction = DbQueryAction(1, 6)
    }

    // kind selects the statement that is run; kind 3 only quotes a campaign id
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // A null where clause deletes every row; the result is the number of rows removed.
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.delete(d, "defaulteventqueue", null, null)
                    else d.delete("defaulteventqueue", null, null)
                }
            }
            1 -> {
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.rawQuery(d, "SELECT * FROM defaultevents", null)
                    else d.rawQuery("SELECT * FROM defaultevents", null)
                }
            }
            // Reads only the tracking row whose id is the literal lastLaunchTime; kind 5 does the
            // same for lastEventFetchTime.
            2 -> {
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.rawQuery(d, "SELECT * FROM defaulteventtracking WHERE id = 'lastLaunchTime'", null)
                    else d.rawQuery("SELECT * FROM defaulteventtracking WHERE id = 'lastLaunchTime'", null)
                }
            }
            3 -> {
                // Example: abc becomes 'abc'; the argument is cast to String, not a database.
                return "'${arg as String}'"
            }
            4 -> {
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.rawQuery(d, "SELECT * FROM defaulteventqueue", null)
                    else d.rawQuery("SELECT * FROM defaulteventqueue", null)
                }
            }
            5 -> {
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.rawQuery(d, "SELECT * FROM defaulteventtracking WHERE id = 'lastEventFetchTime'", null)
                    else d.rawQuery("SELECT * FROM defaulteventtracking WHERE id = 'lastEventFetchTime'", null)
                }
            }
            else -> {
                // Every kind above 5 lands here; the filter matches the string true that
                // TrackingInsertAction writes from its Boolean.
                return (arg as SQLiteDatabase).let { d ->
                    if (d != null) SQLiteInstrumentation.execSQL(d, "DELETE FROM defaulteventtracking WHERE erasable = 'true'")
                    else d.execSQL("DELETE FROM defaulteventtracking WHERE erasable = 'true'")
                }
            }
        }
    }
}
