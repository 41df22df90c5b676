// Stands in for WorkManager's generated Room insertion adapters, merged by R8 (not served under
// this name).
package app.bridge3

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.Dependency

/**
 * Inserts rows into a table of the work database; kind picks the table. Kind 0: dependency rows,
 * an existing pair is kept.
 */
class InsertionAdapter(
  database: RoomDatabase,
  val kind: Int,
) : EntityInsertionAdapter<Any>(database) {
  override fun createQuery(): String =
    when (kind) {
      0 -> "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)"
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
      else -> throw IllegalStateException("Unknown insertion kind $kind")
    }
  }
}
