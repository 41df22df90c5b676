// Stand-in for the crash-report database (database.CrashDatabase): neither in this tree nor served.
package database

import driver.SqliteDriver

class CrashDatabase(val driver: SqliteDriver)
