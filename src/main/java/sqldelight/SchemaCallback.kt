/*
 * Open-helper callback for schema version 1: on first creation it builds the
 * checkout_crash_reports table through a one-off SqlDriver, using a null identifier so the
 * statement is closed right after it runs.
 */
package sqldelight

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.cash.sqldelight.db.AfterVersion
import java.util.Arrays

class SchemaCallback(vararg val callbacks: AfterVersion) : SupportSQLiteOpenHelper.Callback(1) {
    override fun onCreate(db: SupportSQLiteDatabase) {
        val driver = SqlDriver(db)
        // query compiles the text and runs it with executeUpdateDelete; the null binder binds
        // nothing.
        driver.query(null, "CREATE TABLE checkout_crash_reports (\n" +
                            "    id TEXT NOT NULL PRIMARY KEY,\n" +
                            "    timestamp INTEGER NOT NULL,\n" +
                            "    message TEXT NOT NULL,\n" +
                            "    stackTrace TEXT NOT NULL,\n" +
                            "    exceptionMessage TEXT,\n" +
                            "    exceptionClass TEXT NOT NULL\n" +
                            ")", null);
        
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // No migration steps run; the driver and the callback copy are not used further.
        val driver = SqlDriver(db)
        val afterVersions = Arrays.copyOf(callbacks, 0)
    }
}
