/*
 * Holds query helpers for checkout_crash_reports: two emitters that each report that table name,
 * and a mapper that turns a cursor row into a CrashReport.
 */
package app.sdk.slots

import sqldelight.CursorReader

public class CrashReportQuery {

    public companion object {
        internal val emitA = (emit@{ emit: (String) -> Unit ->
            emit("checkout_crash_reports")
        })

        internal val emitB = (emit@{ emit: (String) -> Unit ->
            emit("checkout_crash_reports")
        })

        /**
         * Columns are read by position 0 to 5; only column 4 may be null, and a null in any other
         * column throws NullPointerException.
         */
        internal val mapper = { cursor: CursorReader ->
            CrashReport(
                cursor.getString(0)!!,
                (if (cursor.cursor.isNull(1)) null else cursor.cursor.getLong(1))!!,
                cursor.getString(2)!!,
                cursor.getString(3)!!,
                cursor.getString(4),
                cursor.getString(5)!!
            )
        }
    }
}
