// Stand-in for the crash-report database that SQLDelight generates (database.CrashDatabase): neither in this tree nor
// served. It hands out the crash-report queries over the driver it is given.
package database

import driver.SqliteDriver

class CrashDatabase(val driver: SqliteDriver) {
    val crashReportQueries = CrashReportQueries(driver)
}
