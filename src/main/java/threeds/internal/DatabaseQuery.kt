/*
 * A one-argument function whose key and queryType are fixed at construction. Type 0 logs an ACS
 * response parse failure that quotes the key as the raw body. Type 1 deletes the
 * defaulteventtracking row with that id, and types 2 and above return cursors over matching
 * tracking or event rows.
 */
package threeds.internal

import android.database.sqlite.SQLiteDatabase
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import kotlin.jvm.internal.Lambda

internal class DatabaseQuery(val key: String, val queryType: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any {
        // The argument is cast to whatever each type needs, so a logger is expected for type 0 and
        // a SQLiteDatabase for the others. The key is bound as a query argument rather than
        // spliced into the SQL.
        return when (queryType) {
            0 -> {
                value as Checkout3DSLogger
                Checkout3DSLogger.logAuthenticationError(
                    "ACS Response Parsing Failed",
                    AuthenticationError(
                        errorType = AuthenticationErrorType.ThreeDS2ProtocolError,
                        errorCode = ThreeDs2InvalidResponse3203.INSTANCE.code,
                        errorDescription = "Raw response body that failed to parse: $key"
                    )
                )
                Unit
            }

            1 -> {
                val sqLiteDatabase = value as SQLiteDatabase
                sqLiteDatabase.execSQL("DELETE FROM defaulteventtracking WHERE id = ?", arrayOf(key))
                Unit
            }

            2 -> {
                val sqLiteDatabase = value as SQLiteDatabase
                // The returned Cursor is left open; whoever invokes this function must close it.
                sqLiteDatabase.rawQuery("SELECT * FROM defaulteventtracking WHERE id = ?", arrayOf(key))
            }

            else -> {
                val sqLiteDatabase = value as SQLiteDatabase
                sqLiteDatabase.rawQuery("SELECT * FROM defaultevents WHERE campaignId = ?", arrayOf(key))
            }
        }
    }
}
