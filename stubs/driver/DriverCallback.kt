// Stand-in for the crash database's open-helper callback (driver.DriverCallback): neither in this tree nor served.
// The crash database is version 1 and keeps no tables of its own here.
package driver

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import migration.MigrationCallback

class DriverCallback(val callbacks: Array<MigrationCallback>) : SupportSQLiteOpenHelper.Callback(1) {
    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
