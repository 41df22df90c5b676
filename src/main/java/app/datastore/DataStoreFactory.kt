/*
 * Builds a SharedPrefsMigration for the named preferences file with the default key list, passing
 * current data through unchanged.
 */
package app.datastore

import android.content.Context
import migration.MigrationDefaults
import migration.SharedPrefsMigration
import java.util.LinkedHashSet

object DataStoreFactory {
    private val keysToMigrate = LinkedHashSet<String>()

    fun create(context: Context, sharedPreferencesName: String) : SharedPrefsMigration {
        return SharedPrefsMigration(
            context,
            sharedPreferencesName,
            MigrationDefaults.defaultKeys,
            { keysToMigrate.isNotEmpty() },
            { _, currentData -> currentData }
        )
    }
}
