// Stand-in for the crash database's SQL driver (driver.SqliteDriver): neither in this tree nor served.
// It only holds the open helper it is given.
package driver

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class SqliteDriver(val openHelper: SupportSQLiteOpenHelper, val database: SupportSQLiteDatabase?, val cacheSize: Int)
