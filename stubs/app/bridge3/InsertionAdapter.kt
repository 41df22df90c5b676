// Stands in for WorkManager's generated Room insertion adapters, merged by R8 (not served under
// this name).
package app.bridge3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.Dependency

/**
 * Inserts rows into a table of the work database; kind picks the table. Kind 0: dependency rows,
 * an existing pair is kept. Kind 1: preference rows, an existing key is replaced.
 */
class InsertionAdapter(
  database: RoomDatabase,
  val kind: Int,
) : EntityInsertionAdapter<Any>(database) {
  override fun createQuery(): String =
    when (kind) {
      0 -> "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)"
      1 -> "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)"
      else -> throw IllegalStateException("Unknown insertion kind $kind")
    }

  override fun bind(
    statement: SupportSQLiteStatement?,
    entity: Any,
  ) {
    when (kind) {
      0 -> {
        val dependency = entity as Dependency
        statement!!.bindString(1, dependency.workSpecId)
        statement.bindString(2, dependency.prerequisiteId)
      }
      1 -> {
        val preference = entity as Preference
        statement!!.bindString(1, preference.key)
        if (preference.value == null) statement.bindNull(2) else statement.bindLong(2, preference.value)
      }
      else -> throw IllegalStateException("Unknown insertion kind $kind")
    }
  }
}
