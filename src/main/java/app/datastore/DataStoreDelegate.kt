/*
 * Lazily builds one DataStore per delegate and caches it, using double-checked locking on a
 * private lock so concurrent first reads still share one store. The application context feeds both
 * produceMigrations and the preferences file named by dataStoreName.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import com.facebook.imagepipeline.nativecode.b_2
import coroutine.CoroutineScopeHolder
import corruption.ReplaceFileCorruptionHandler
import reflect.KProperty
import store.DataStore

/**
 * Delegate property that provides a singleton DataStore instance.
 */
class DataStoreDelegate(
    private val dataStoreName: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler?,
    private val produceMigrations: (Context) -> List<*>,
    private val scope: CoroutineScopeHolder
) {
    /**
     * Volatile so a store assigned inside the lock is visible to threads taking the unlocked fast
     * path.
     */
    @Volatile
    private var cachedDataStore: DataStore? = null
    private val lock = Any()

    fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): DataStore {
        return cachedDataStore ?: synchronized(lock) {
            // Checked again because another thread may have built the store while this one waited
            // for the lock.
            if (cachedDataStore == null) {
                val applicationContext = thisRef.applicationContext
                cachedDataStore = b_2.f(
                    corruptionHandler,
                    produceMigrations(applicationContext),
                    scope
                    ) {
                    applicationContext.preferencesDataStoreFile(dataStoreName)
                }
            }
            cachedDataStore!!
        }
    }
}
