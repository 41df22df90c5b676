/*
 * Packs several unrelated roles into four untyped slots, `value`, `source`, `cache` and
 * `callbacks`. Each constructor fills the slots for one role, and each method casts them back to
 * the types that role stored. The roles are: parsing an HTTPS client domain, a key-to-reference
 * cache fed by a queue and executor, a work-database delete statement, one-time init tasks guarded
 * by a mutex and a deferred, and themed screenshot loading. A method may only be called on an
 * instance built by its matching constructor, or its casts throw `ClassCastException`.
 */
package app.bridge3

import android.net.Uri
import androidx.appcompat.app.m_2
import androidx.appcompat.widget.z2_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.helper.ClientHelper
import com.lorrovia.sdk.ubform.sdk.form.model.UbInternalTheme
import consent.AriaLabels
import consent.ConsentService
import consent.CookieInformation
import contract.Callback2
import app.cca.ui.ConfigStore
import database.SharedStatement
import helper.ClientOptions
import image.ImageSource
import java.lang.ref.ReferenceQueue
import java.security.Provider
import java.security.interfaces.ECPublicKey
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import layout.LayoutPosition
import layout.LayoutValue
import app.lorrovia.init.SdkLogger
import memorycache.CacheKey
import memorycache.CacheThreadFactory
import memorycache.CachedResource
import memorycache.ResourceReference
import memorycache.ResourceReleaseListener
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import screenshot.ScreenshotView
import screenshot.ScreenshotViewAction
import screenshot.ScreenshotViewCallback
import store.InitTasksBlock
import store.StorageDisplayConfig
import store.StoreState

class ScreenshotHandler : Callback2 {

    // The four slots hold different data depending on the constructor used.
    @JvmField
    var value: Any? = null

    /**
     * Read-only after construction, so every constructor must assign it; each one does, including
     * every branch of the `kind` constructor.
     */
    @JvmField
    val source: Any?

    @JvmField
    var cache: Any? = null

    @JvmField
    var callbacks: Any? = null

    constructor(clientId: String, domain: String) : super() {
        this.value = clientId
        this.callbacks = ClientHelper()

        val parsedDomain: HttpUrl? = domain?.toLowerCase(Locale.ROOT)?.let { nonNullDomain ->
            require(!nonNullDomain.startsWith("http://")) {
                "Invalid domain url: '$domain'. Only HTTPS domain URLs are supported. If no scheme is passed, HTTPS will be used."
            }
            val domainUrl = if (!nonNullDomain.startsWith("https://")) "https://$nonNullDomain" else nonNullDomain
            domainUrl.toHttpUrlOrNull()
        }
        this.source = parsedDomain
        // `toHttpUrlOrNull` yields null for a string OkHttp cannot parse, so a malformed domain
        // fails here with `IllegalArgumentException`.
        require(this.source != null) { "Invalid domain url: '$domain'" }
        this.cache = ClientOptions(1)
    }

    /**
     * The annotation callbacks are wired and the card colour applied only when `callbacks` holds a
     * view. The image load runs either way, so with a null view only the load happens.
     */
    override fun setupAnnotationView() {
        val canvas = this.callbacks as ScreenshotView?
        if (canvas != null) {
            canvas.annotationView.setCallback(ScreenshotViewCallback(canvas, 0))
            canvas.annotationView.setOnPluginSelectedCallback(ScreenshotViewCallback(canvas, 1))
            canvas.annotationView.setOnPluginFinishedCallback(ScreenshotViewAction(canvas, 1))
            val background = (cache as UbInternalTheme).colors.card
            canvas.container.setBackgroundColor(background)
        }
        loadScreenshot(this.value as Uri)
    }

    /**
     * If the key already had an entry, the displaced reference loses its resource and is cleared,
     * so only the newest entry for a key keeps a resource.
     */
    @Synchronized
    fun put2(storeKey: CacheKey, state: CachedResource) {
        val reference = ResourceReference(storeKey, state, cache as ReferenceQueue<CachedResource>)
        val previous = source as HashMap<CacheKey, ResourceReference>
        val put = previous.put(storeKey, reference)
        if (put != null) {
            put.resource = null
            put.clear()
        }
    }

    /**
     * The entry is removed under the lock even when the method then returns early. No notification
     * is sent for a non-cacheable wrapper or one whose resource is already null. The listener is
     * called outside the lock.
     */
    fun removeAndNotify(wrapper: ResourceReference) {
        val strongRef = synchronized(this) {
            (source as HashMap<CacheKey, ResourceReference>).remove(wrapper.key)
            if (!wrapper.isCacheable) {
                return
            }
            wrapper.resource ?: return
        }
        val notification = CachedResource(strongRef, true, false, wrapper.key, callbacks as ResourceReleaseListener)
        (callbacks as ResourceReleaseListener).onResourceReleased(wrapper.key, notification)
    }

    /**
     * The `WorkDatabase_Impl` calls run in a fixed order: `b()` before binding, then `c()`, the
     * statement, and `o()` only when `execute` succeeds. `k()` and the statement's release run in
     * `finally`, so the bound statement is returned even if execution throws. A null name is bound
     * as SQL NULL.
     */
    fun deleteByName(name: String?) {
        val workDatabase: WorkDatabase = value as WorkDatabase_Impl
        workDatabase.b()
        val statement: SharedStatement = cache as SqlStatement
        val bind = statement.acquire()
        if (name == null) {
            bind.bindNull(1)
        } else {
            bind.bindString(1, name)
        }
        workDatabase.c()
        try {
            bind.execute()
            workDatabase.o()
        }
        finally {
            workDatabase.k()
            statement.release(bind)
        }
    }

    /**
     * With a null or empty task list, the state comes straight from `readState(false)`. Otherwise
     * the tasks run inside the coordinator's lock. Either result replaces the config's stored
     * state.
     */
    suspend fun startInitTasks() {
        val childrenLifecycleOwners = cache as List<*>?
        val contentLifecycleOwner = callbacks as StorageDisplayConfig
        val config2 = if (childrenLifecycleOwners == null || childrenLifecycleOwners.isEmpty()) {
            contentLifecycleOwner.readState(false) as StoreState
        } else {
            val config = contentLifecycleOwner.coordinator()
            val config1 = InitTasksBlock(contentLifecycleOwner, this, null)
            config.lock(config1) as StoreState
        }
        (callbacks as StorageDisplayConfig).state.set(config2)
    }

    // Runs the init tasks at most once; the mutex keeps concurrent callers out.
    suspend fun awaitCompletion() {
        // This check runs without taking the mutex and is repeated after locking. The deferred is
        // completed only when `startInitTasks` returns normally, so if it throws, a later caller
        // runs the tasks again.
        if ((source as CompletableDeferred<Unit>).isCompleted) return
        val userDao = value as Mutex
        userDao.lock()
        try {
            if ((source as CompletableDeferred<Unit>).isCompleted) return
            startInitTasks()
            (source as CompletableDeferred<Unit>).complete(Unit)
        } finally {
            userDao.unlock(null)
        }
    }

    /**
     * Gallery images go through `loadGalleryImage`; camera and screenshot images both go through
     * `loadImage`. `DEFAULT` only logs. Any exception from theming or loading is logged and not
     * rethrown.
     */
    fun loadScreenshot(imageUri: Uri) {
        try {
            (callbacks as ScreenshotView?)?.applyTheme(cache as UbInternalTheme)
            when (source as ImageSource) {
                ImageSource.GALLERY -> (callbacks as ScreenshotView?)?.loadGalleryImage(imageUri)
                ImageSource.CAMERA -> (callbacks as ScreenshotView?)?.loadImage(imageUri)
                ImageSource.SCREENSHOT -> (callbacks as ScreenshotView?)?.loadImage(imageUri)
                ImageSource.DEFAULT -> SdkLogger.logger.logInfo("Error showing image")
                else -> {}
            }
        } catch (exception: Exception) {
            SdkLogger.logger.logError("Loading screenshot failed: ${exception.localizedMessage}")
        }
    }

    constructor(publicKey: ECPublicKey, ephemeralKey: ConfigStore, agreementPartyVInfo: String, encryptionProvider: Provider) : super() {
        this.value = publicKey
        this.source = ephemeralKey
        this.cache = agreementPartyVInfo
        this.callbacks = encryptionProvider
    }

    constructor(general: z2_2, service: ConsentService, ariaLabels: AriaLabels, cookieInformation: CookieInformation) : super() {
        this.value = general
        this.source = service
        this.cache = ariaLabels
        this.callbacks = cookieInformation
    }

    // 2 sets up the reference cache and its executor, 6 four int arrays, anything else four empty lists.
    constructor(kind: Int) : super() {
        when (kind) {
            2 -> {
                val executorService: Executor =
                    Executors.newSingleThreadExecutor(CacheThreadFactory(0))
                this.source = HashMap<CacheKey, ResourceReference>()
                this.cache = ReferenceQueue<CachedResource>()
                this.value = executorService
                // The `m_2` task is submitted to the single-thread executor as soon as the cache
                // is built, before the constructor returns.
                executorService.execute(
                    m_2(
                        this, 17
                    )
                )
            }
            6 -> {
                this.value = IntArray(10)
                this.source = IntArray(10)
                this.cache = IntArray(10)
                this.callbacks = IntArray(10)
            }
            else -> {
                this.value = CopyOnWriteArrayList<Any?>()
                this.source = CopyOnWriteArrayList<Any?>()
                this.cache = CopyOnWriteArrayList<Any?>()
                this.callbacks = CopyOnWriteArrayList<Any?>()
            }
        }
    }

    constructor(mutableImageUri: Uri, imageSource: ImageSource, theme: UbInternalTheme) : super() {
        this.value = mutableImageUri
        this.source = imageSource
        this.cache = theme
    }

    constructor(
        first: LayoutValue,
        second: LayoutValue,
        position: LayoutPosition,
        default: LayoutPosition
    ) : super() {
        this.value = first
        this.source = second
        this.cache = position
        this.callbacks = default
    }

    /**
     * The four slots are built in a fixed way here: the adapter with argument 4, and the
     * statements used by `deleteByName` (in `cache`) and stored in `callbacks` with arguments 2
     * and 3.
     */
    constructor(database: WorkDatabase_Impl) : super() {
        this.value = database
        this.source = EntityAdapter(database, 4)
        this.cache = SqlStatement(database, 2)
        this.callbacks = SqlStatement(database, 3)
    }

    constructor(config: StorageDisplayConfig, initTasksList: List<*>) : super() {
        this.callbacks = config
        this.value = Mutex()
        this.source = CompletableDeferred<Unit>()
        // `toList` stores a copy, so later changes to the caller's list do not alter the tasks
        // run.
        this.cache = initTasksList.toList()
    }
}
