/*
 * Runs many unrelated roles in one class, chosen by the integer kind that each constructor fixes,
 * with the untyped slots first and second holding the state that role needs. Every method casts
 * those slots to the types it expects, so calling a method on a holder built for a different kind
 * fails at the cast. The roles include a size-keyed bitmap pool, a registry of work tokens guarded
 * by a lock object, a retrying HTTP executor, a decoder that turns byte chunks into text, a
 * cross-process file lock, and small request, response and header helpers. Only get and toString
 * branch on kind at run time; every other method trusts the slots.
 */
package app.bridge3

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.appcompat.app.g
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.p_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.j0_2
import backend.Config
import backend.ConfigFactory
import backend.Registry
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.facebook.jni.HybridData
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.jscexecutor.JSCExecutor
import com.facebook.soloader.t_2
import com.facebook.soloader.z_2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.norladex.three_d_secure.internal.utils.Base64Wrapper
import common.Helpers
import app.inject.Factory
import di.InstanceFactory
import diagnostics.Logger
import events.EventSource
import executors.HandlerExecutor
import files.FileStore
import fonts.TypefaceResult
import glidelifecycle.LifecycleWrapper
import glidelifecycle.RemovalListener
import glideutil.Threads
import holders.Holder
import instances.InstanceHolder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.KSerializer
import logging.FLog
import network.HeaderSource
import org.json.JSONObject
import packager.RequestContext
import packager.RequestSpec
import pool.Bucket
import recovery.RecoveryStrategy
import reflection.TypeKey
import repository.Repository
import response.NetworkResponse
import runtime.Provider
import serialcache.SerializerEntry
import serialcache.SerializerLookup
import source.DataSource
import sqlite.BoundQuery
import stack.HttpStack
import stacktrace.Trimmer
import storage.DeviceStorage
import support.DefaultStrategy
import app.dispatch4.MultiTaskRunnable
import textutil.StringBuilders
import threeds.internal.AcsMessageExtension
import tokens.StartStopToken
import transport.HttpResponse
import treenode.EmptyTreeNode
import volley.ClientError
import volley.NoConnectionError
import volley.Request
import volley.RequestError
import volley.VolleyError
import volley.VolleyLog

/**
 * Holder whose behaviour depends on [kind]; [first] and [second] carry the state used by that kind.
 */
class TaggedHolder2(@JvmField val kind: Int, @JvmField var first: Any?, @JvmField var second: Any?) :
    RecoveryStrategy, SerializerLookup, JavaScriptExecutorFactory, RequestSpec, HeaderSource, Provider, Trimmer,
    Factory {

    /**
     * The flag only tells this overload apart from the single-Int one; both slots stay null and no
     * kind-specific setup runs.
     */
    constructor(kind: Int, ignored: Boolean) : this(kind, null, null)

    constructor(gson: Gson, base64Wrapper: Base64Wrapper) : this(15, gson, base64Wrapper)

    /**
     * Kind 11: create() reads the two strings as the app and device identity, and toString reports
     * the executor name for this kind.
     */
    constructor(appName: String, deviceName: String) : this(11, appName, deviceName)

    constructor(logger: Logger, deviceStorage: DeviceStorage) : this(5, logger, deviceStorage)

    constructor(strategy: DefaultStrategy) : this(27, HashMap<Any, Any>(), strategy)

    /**
     * Kind 4, used by decode(): the decoder lives in first, and a null second means no bytes are
     * carried over from an earlier chunk.
     */
    constructor(charset: Charset) : this(4, charset.newDecoder(), null)

    /**
     * Kind 0: getLongValue and insertPreference read the database from first, and insertPreference
     * writes through the adapter in second.
     */
    constructor(database: WorkDatabase_Impl) : this(0, database, InsertionAdapter(database, 1))

    /**
     * Kind 13: the argument order is swapped, so the request id goes to first and the connection
     * to second, which is where respond and error read them.
     */
    constructor(connection: RequestContext, id: Any?) : this(13, id, connection)

    /**
     * Kind 25, used by trim(): the DefaultStrategy in second is the last step when the configured
     * strategies leave the trace too long.
     */
    constructor(strategies: Array<Trimmer>) : this(25, strategies, DefaultStrategy())

    /**
     * Kind 18: the map is wrapped by Collections.synchronizedMap, whose lock is the map itself, so
     * getHeaders can lock on it to copy the map safely.
     */
    constructor(source: EventSource) : this(18, source, Collections.synchronizedMap(HashMap<Any, Any>()))

    /**
     * Kind 28: the HttpResponse in second is passed to Helpers.readBody by performRequest each
     * time it reads a body.
     */
    constructor(stack: HttpStack) : this(28, stack, HttpResponse())

    /**
     * Kind 3: serializerFor calls the function once for each Java class and caches the result in
     * the concurrent map.
     */
    constructor(compute: (TypeKey) -> KSerializer<*>?) : this(3, compute, ConcurrentHashMap<Any, Any>())

    /**
     * Kind 10 gradient: positions must have at least as many entries as colors, or the loop fails
     * with an index error; colors [red, blue] with positions [0, 1] give the arrays {red, blue}
     * and {0f, 1f}.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) :
        this(10, IntArray(colors.size), FloatArray(colors.size)) {
        for (i in 0 until colors.size) {
            (first as IntArray)[i] = colors[i] as Int
            (second as FloatArray)[i] = (positions[i] as Number).toFloat()
        }
    }

    /**
     * Two-stop gradient from start at 0.0 to end at 1.0.
     */
    constructor(start: Int, end: Int) : this(10, intArrayOf(start, end), floatArrayOf(0.0f, 1.0f))

    /**
     * Three stops spread evenly, so center sits at 0.5.
     */
    constructor(start: Int, center: Int, end: Int) :
        this(10, intArrayOf(start, center, end), floatArrayOf(0.0f, 0.5f, 1.0f))

    /**
     * Fills the slots according to kind; any kind not listed gets two SparseIntArrays, which
     * clear() relies on.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            7 -> {
                first = null
                second = null
            }
            14 -> {
                // Kind 14 bitmap pool: the set tracks the values currently pooled and the
                // BucketMap keeps them grouped by size for getBitmap and removeLast.
                first = HashSet<Any>()
                second = BucketMap(22)
            }
            16 -> {
                first = Rect()
                second = Rect()
            }
            17 -> {
                // Kind 17: the plain object is the lock that contains, remove, removeAll and
                // tokenFor synchronize on while they use the map in second.
                first = Any()
                second = LinkedHashMap<Any, Any>()
            }
            20 -> {
                // Kind 20: first becomes the extension body and second collects challenge data for
                // buildExtension and putChallengeData.
                first = JsonObject()
                second = JsonObject()
            }
            else -> {
                first = SparseIntArray()
                second = SparseIntArray()
            }
        }
    }

    /**
     * Nests the collected challenge data under its field in the extension object, but only if at
     * least one field was added; the object in first is changed in place, so a later call replaces
     * that entry instead of adding a second one.
     */
    fun buildExtension(): AcsMessageExtension {
        val challengeData = second as JsonObject
        val size = challengeData.size()
        val extension = first as JsonObject
        if (size > 0) {
            extension.add(MessageExtensionField.CHALLENGE_DATA.a, challengeData)
        }
        val type = MessageExtensionType.BRIDGING
        return AcsMessageExtension(type.a, type.b, extension)
    }

    /**
     * Null values are skipped, so a field that is missing never shows up as a JSON null.
     */
    fun putChallengeData(field: OOBChallengeDataField, value: String?) {
        val challengeData = second as JsonObject
        if (value != null) {
            challengeData.addProperty(field.a, value)
        }
    }

    /**
     * Builds the executor config from three identity strings: a fixed owner value, plus the app
     * and device strings held in first and second.
     */
    override fun create(): JavaScriptExecutor {
        val config = WritableNativeMap()
        config.putString("OwnerIdentity", "ReactNative")
        config.putString("AppIdentity", first as String)
        config.putString("DeviceIdentity", second as String)
        val hybridData: HybridData = JSCExecutor.a(config)
        return JSCExecutor(hybridData)
    }

    /**
     * Copies the headers while holding the map's own lock, so a writer cannot change the map
     * during the copy; callers get a snapshot, not a live view.
     */
    override fun getHeaders(): HashMap<*, *> {
        val headers = second as Map<*, *>
        return synchronized(headers) { HashMap<Any?, Any?>(headers) }
    }

    /**
     * When the base APK file is missing, the message is handed to the object in second and a t_2
     * is thrown with the link error as its cause; otherwise it logs that the file exists and
     * returns false.
     */
    override fun recover(error: UnsatisfiedLinkError, sources: Array<z_2>): Boolean {
        val sourceDir = (first as Context).applicationInfo.sourceDir
        if (!File(sourceDir).exists()) {
            val builder = StringBuilders.of("Base apk does not exist: ", sourceDir, ". ")
            (second as g).r(builder)
            throw t_2(builder.toString(), error)
        }
        LogInstrumentation.w("soloader.recovery.CheckBaseApkExists", "Base apk exists: $sourceDir")
        return false
    }

    /**
     * Traces of 1024 frames or fewer are returned as they are; longer traces go through the first
     * strategy in the array and then, if still over 1024, through the DefaultStrategy in second.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        @Suppress("UNCHECKED_CAST")
        val strategies = first as Array<Trimmer>
        var trimmed = elements
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        return if (trimmed.size > 1024) (second as DefaultStrategy).trim(trimmed) else trimmed
    }

    /**
     * Locks on first so the check sees a consistent map while tokenFor, remove and removeAll may
     * change it.
     */
    fun contains(id: WorkId): Boolean {
        return synchronized(first as Any) {
            (second as LinkedHashMap<*, *>).containsKey(id)
        }
    }

    /**
     * Kind 2 builds a Registry from the held context and config; any other kind builds a
     * Repository from a data source and a coroutine context pulled out of the two holders.
     */
    override fun get(): Any {
        return when (kind) {
            2 -> {
                val context = (first as InstanceHolder).instance as Context
                val config = (second as ConfigFactory).get()
                Registry(context, config as Config)
            }
            else -> {
                val source = (first as InstanceFactory).get() as DataSource
                val context = (second as Holder).value as CoroutineContext
                Repository(source, context)
            }
        }
    }

    /**
     * Requests built this way are GET calls with no body; the URL is the string held in first.
     */
    override fun getBody(): String? {
        return null
    }

    override fun getMethod(): String {
        return "GET"
    }

    override fun getUrl(): String {
        return first as String
    }

    /**
     * Creates an empty marker file named by first inside the store's directory; createNewFile just
     * returns false if the file already exists, and an IOException is logged, not thrown.
     */
    fun createMarker() {
        val name = first as String
        try {
            val store = second as FileStore
            File(store.directory as File, name).createNewFile()
        } catch (e: IOException) {
            LogInstrumentation.e("FirebaseCrashlytics", "Error creating marker: " + name, e)
        }
    }

    /**
     * Decodes one chunk of a byte stream, keeping up to three trailing bytes that do not yet form
     * a whole character and putting them in front of the next chunk.
     */
    fun decode(length: Int, data: ByteArray): String {
        var size = length
        var bytes = data
        // Bytes left over from the previous call that did not form a complete character
        val pending = second as ByteArray?
        if (pending != null) {
            // Joins the leftover bytes and the new chunk into one array; from here size counts
            // both parts.
            val combined = ByteArray(pending.size + size)
            System.arraycopy(pending, 0, combined, 0, pending.size)
            System.arraycopy(bytes, 0, combined, pending.size, size)
            size += pending.size
            bytes = combined
        }
        var buffer = ByteBuffer.wrap(bytes, 0, size)
        var decoded = false
        var trimmed = 0
        var chars: CharBuffer? = null
        // Tries the full buffer first, then drops one more trailing byte after each failure, up to
        // three; for example, a chunk ending in the first two bytes of a three-byte UTF-8
        // character fails twice and decodes with trimmed = 2.
        while (!decoded && trimmed < 4) {
            try {
                chars = (first as CharsetDecoder).decode(buffer)
                decoded = true
            } catch (e: CharacterCodingException) {
                trimmed++
                buffer = ByteBuffer.wrap(bytes, 0, size - trimmed)
            }
        }
        // The trimmed tail is kept for the next call; on success with nothing trimmed, or on total
        // failure, the carry-over is cleared so stale bytes are never reused.
        if (decoded && trimmed > 0) {
            val leftover = ByteArray(trimmed)
            System.arraycopy(bytes, size - trimmed, leftover, 0, trimmed)
            second = leftover
        } else {
            second = null
        }
        var result = ""
        // After four failed attempts the whole chunk is dropped and an empty string is returned.
        if (!decoded) {
            FLog.warn("ReactNative", "failed to decode string from byte array")
            return ""
        }
        if (chars != null) {
            // Only the first length chars of the backing array are used, which is the decoded
            // text.
            val array = chars.array()
            val charCount = chars.length
            result = String(array, 0, charCount)
        }
        return result
    }

    /**
     * Sends a version-2 JSON reply with the request id from first and an error message; any
     * failure while building or sending it is logged instead of thrown.
     */
    fun error(message: String) {
        try {
            val json = JSONObject()
            json.put("version", 2)
            json.put("id", first)
            json.put("error", message)
            (second as RequestContext).client.sendMessage(JSONObjectInstrumentation.toString(json))
        } catch (e: Exception) {
            FLog.error("d", "Responding with error failed", e)
        }
    }

    /**
     * Takes a pooled bitmap of exactly this size key, moving its bucket to the head of the list so
     * removeLast, which evicts from the tail, reaches it last.
     */
    fun getBitmap(size: Int): Bitmap? {
        val buckets = second as BucketMap
        var bitmap: Bitmap? = null
        val value: Any? = synchronized(buckets) {
            val bucket = (buckets.buckets as SparseArray<*>).get(size) as Bucket?
            if (bucket == null) {
                null
            } else {
                val polled = bucket.values.pollFirst()
                // Move the bucket to the head of the list
                if (buckets.head as Bucket? != bucket) {
                    buckets.unlink(bucket)
                    val head = buckets.head as Bucket?
                    if (head == null) {
                        buckets.head = bucket
                        buckets.tail = bucket
                    } else {
                        bucket.next = head
                        head.prev = bucket
                        buckets.head = bucket
                    }
                }
                polled
            }
        }
        // The tracking set is guarded by this object's lock, not by the bucket map's lock, so the
        // two updates are done one after the other under separate locks.
        if (value != null) {
            synchronized(this) {
                @Suppress("UNCHECKED_CAST")
                (first as HashSet<Any?>).remove(value)
            }
        }
        val candidate = value as Bitmap?
        if (candidate != null && canReuse(candidate)) {
            candidate.eraseColor(0)
            bitmap = candidate
        }
        return bitmap
    }

    /**
     * Returns null both when no row matches the key and when the stored value is NULL; the cursor
     * is closed and the query released in finally, even if reading fails.
     */
    fun getLongValue(key: String): Long? {
        val query = BoundQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bind(1, key)
        val database: WorkDatabase = first as WorkDatabase_Impl
        database.b()
        val cursor: Cursor = j0_2.A(database, query, false)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Caches by Java class; two threads may both compute a serializer, but putIfAbsent keeps only
     * the first entry stored and both return it. A null result is cached too, wrapped in its
     * entry.
     */
    override fun serializerFor(key: TypeKey): KSerializer<*>? {
        @Suppress("UNCHECKED_CAST")
        val cache = second as ConcurrentHashMap<Any, Any>
        val javaClass = Helpers.toJavaClass(key)
        var entry = cache.get(javaClass)
        if (entry == null) {
            @Suppress("UNCHECKED_CAST")
            entry = SerializerEntry((first as (TypeKey) -> KSerializer<*>?).invoke(key))
            val existing = cache.putIfAbsent(javaClass, entry)
            if (existing != null) {
                entry = existing
            }
        }
        return (entry as SerializerEntry).serializer
    }

    /**
     * Reuses one RequestManager for each Lifecycle and registers a RemovalListener on the wrapped
     * lifecycle when a manager is created; a new manager is started right away only if the parent
     * is visible.
     */
    fun getOrCreate(
        context: Context,
        glide: Glide,
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        isParentVisible: Boolean
    ): RequestManager {
        Threads.assertMainThread()
        Threads.assertMainThread()
        @Suppress("UNCHECKED_CAST")
        val managers = first as HashMap<Lifecycle, RequestManager>
        var requestManager = managers[lifecycle]
        if (requestManager == null) {
            val glideLifecycle = LifecycleWrapper(lifecycle)
            val treeNode = EmptyTreeNode()
            requestManager = RequestManager(glide, glideLifecycle, treeNode, context)
            managers[lifecycle] = requestManager
            glideLifecycle.addListener(RemovalListener(this, lifecycle))
            if (isParentVisible) {
                requestManager.onStart()
            }
        }
        return requestManager
    }

    /**
     * Runs the insert between the database calls so that o() follows only a successful insert,
     * while k() in finally runs even when the insert throws.
     */
    fun insertPreference(preference: Preference) {
        val database: WorkDatabase = first as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (second as InsertionAdapter).insert(preference)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * Empties the SparseIntArray in first; the one in second is left as it is.
     */
    fun clear() {
        (first as SparseIntArray).clear()
    }

    /**
     * A result code of 0 posts the typeface to the callback; any other code posts the code
     * instead, and both go through the handler executor in second.
     */
    fun onTypefaceResult(result: TypefaceResult) {
        val code = result.result
        val executor = second as HandlerExecutor
        val callback = first as Holder
        if (code == 0) {
            executor.execute(MultiTaskRunnable(22, callback, result.typeface))
        } else {
            executor.execute(p_2(callback, code, 4))
        }
    }

    /**
     * Both profiler calls always throw, and the message includes toString, which is the executor
     * name for kind 11.
     */
    override fun startSamplingProfiler() {
        throw UnsupportedOperationException("Starting sampling profiler not supported on " + this)
    }

    override fun stopSamplingProfiler(filename: String) {
        throw UnsupportedOperationException("Stopping sampling profiler not supported on " + this)
    }

    /**
     * Runs a request until it succeeds or the retry policy gives up, sending conditional headers
     * taken from any cache entry.
     */
    fun performRequest(request: Request): NetworkResponse {
        val startTime = SystemClock.elapsedRealtime()
        while (true) {
            Collections.emptyList<Any>()
            var httpResponse: HttpResponse? = null
            var body: ByteArray? = null
            val retry: ValuePair
            try {
                val cacheEntry = request.cacheEntry
                val headers: Map<String, String>
                // With no cache entry, no conditional headers are sent.
                if (cacheEntry == null) {
                    headers = Collections.emptyMap()
                } else {
                    val conditionalHeaders = HashMap<String, String>()
                    val etag = cacheEntry.etag
                    if (etag != null) {
                        conditionalHeaders["If-None-Match"] = etag
                    }
                    val lastModified = cacheEntry.lastModified
                    // A lastModified of 0 or less counts as unknown; otherwise it is formatted as
                    // an HTTP date in GMT with an English locale, so month and day names do not
                    // depend on the device locale.
                    if (lastModified > 0L) {
                        val locale = Locale.US
                        val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale)
                        format.timeZone = TimeZone.getTimeZone("GMT")
                        conditionalHeaders["If-Modified-Since"] = format.format(Date(lastModified))
                    }
                    headers = conditionalHeaders
                }
                val executed = (first as HttpStack).executeRequest(request, headers)
                httpResponse = executed
                val statusCode = executed.statusCode
                val responseHeaders = Collections.unmodifiableList(executed.headers)
                // 304 returns the not-modified response built from the headers alone, without
                // reading a body.
                if (statusCode == 304) {
                    SystemClock.elapsedRealtime()
                    return Helpers.notModifiedResponse(request, responseHeaders)
                }
                val content = executed.content as InputStream?
                body = if (content != null) {
                    Helpers.readBody(content, executed.contentLength, second as HttpResponse)
                } else {
                    ByteArray(0)
                }
                val lifetime = SystemClock.elapsedRealtime() - startTime
                // Slow responses over 3000 ms are logged even when debug logging is off.
                if (VolleyLog.debug || lifetime > 3000L) {
                    val sizeDescription: Any = body?.size ?: "null"
                    VolleyLog.verbose(
                        "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                        *arrayOf<Any?>(
                            request,
                            lifetime,
                            sizeDescription,
                            statusCode,
                            request.retryPolicy.currentRetryCount
                        )
                    )
                }
                // A non-2xx status is thrown as an IOException and lands in the catch below, where
                // httpResponse and body are already set.
                if (statusCode < 200 || statusCode > 299) {
                    throw IOException()
                }
                SystemClock.elapsedRealtime()
                return NetworkResponse(statusCode, body, false, responseHeaders)
            } catch (e: IOException) {
                // Timeouts are retried under the "socket" reason.
                if (e is SocketTimeoutException) {
                    retry = ValuePair("socket", RequestError())
                } else {
                    val url = request.url
                    if (e is MalformedURLException) {
                        throw RuntimeException("Bad URL $url", e)
                    }
                    // No response at all means the connection failed, and that is thrown without a
                    // retry.
                    val response = httpResponse ?: throw NoConnectionError(e)
                    val statusCode = response.statusCode
                    VolleyLog.error("Unexpected response code %d for %s", *arrayOf<Any?>(statusCode, url))
                    val responseBody = body
                    // A body was read, so the status decides: 401 and 403 are retried as "auth",
                    // other 4xx throw ClientError, and anything else throws RequestError. With no
                    // body, the failure is retried as "network".
                    if (responseBody != null) {
                        val responseHeaders = Collections.unmodifiableList(response.headers)
                        SystemClock.elapsedRealtime()
                        val networkResponse = NetworkResponse(statusCode, responseBody, false, responseHeaders)
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw ClientError(networkResponse)
                            }
                            throw RequestError(networkResponse)
                        }
                        retry = ValuePair("auth", RequestError(networkResponse))
                    } else {
                        retry = ValuePair("network", RequestError())
                    }
                }
            }
            val reason = retry.first as String
            val retryPolicy = request.retryPolicy
            val timeout = retryPolicy.currentTimeoutMs
            try {
                val error = retry.second as VolleyError
                val retryCount = ++retryPolicy.currentRetryCount
                // The timeout grows by the backoff multiplier each retry: 2500 ms with multiplier
                // 1.0 becomes 2500 + 2500 = 5000 ms.
                retryPolicy.currentTimeoutMs = (timeout * retryPolicy.backoffMultiplier).toInt() + timeout
                // Once the incremented count passes maxNumRetries, the saved error is thrown,
                // marked as a give-up and rethrown to the caller.
                if (retryCount > retryPolicy.maxNumRetries) {
                    throw error
                }
            } catch (error: VolleyError) {
                request.addMarker("$reason-timeout-giveup [timeout=$timeout]")
                throw error
            }
            request.addMarker("$reason-retry [timeout=$timeout]")
        }
    }

    /**
     * Kind 11 reports the executor name; every other kind uses the default Object string.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> "JSIExecutor+JSCRuntime"
            else -> super.toString()
        }
    }

    /**
     * Evicts from the least recently used end: it takes the last value in the tail bucket and
     * drops the bucket, along with its size key, once it is empty.
     */
    fun removeLast(): Any? {
        val buckets = second as BucketMap
        val value: Any? = synchronized(buckets) {
            val tail = buckets.tail as Bucket?
            if (tail == null) {
                null
            } else {
                val polled = tail.values.pollLast()
                if (tail.values.isEmpty()) {
                    buckets.unlink(tail)
                    (buckets.buckets as SparseArray<*>).remove(tail.key)
                }
                polled
            }
        }
        if (value != null) {
            synchronized(this) {
                @Suppress("UNCHECKED_CAST")
                (first as HashSet<Any?>).remove(value)
            }
        }
        return value
    }

    /**
     * Releases the lock before closing its channel; an IOException is logged and ignored.
     */
    fun releaseLock() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            LogInstrumentation.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * Matches are collected first and removed in a second pass, so the map is not changed while it
     * is being iterated; the tokens come back in insertion order.
     */
    fun removeAll(workSpecId: String): List<*> {
        return synchronized(first as Any) {
            @Suppress("UNCHECKED_CAST")
            val tokens = second as LinkedHashMap<WorkId, Any?>
            val matching = LinkedHashMap<WorkId, Any?>()
            for (entry in tokens.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    matching[entry.key] = entry.value
                }
            }
            for (id in matching.keys) {
                @Suppress("UNCHECKED_CAST")
                (second as LinkedHashMap<WorkId, Any?>).remove(id)
            }
            matching.values.toList()
        }
    }

    /**
     * Returns the removed token, or null when the id had none.
     */
    fun remove(id: WorkId): StartStopToken? {
        return synchronized(first as Any) {
            (second as LinkedHashMap<*, *>).remove(id) as StartStopToken?
        }
    }

    /**
     * Same version-2 envelope as error(), but with a result field; send failures are logged, not
     * thrown.
     */
    fun respond(result: Any?) {
        try {
            val json = JSONObject()
            json.put("version", 2)
            json.put("id", first)
            json.put("result", result)
            (second as RequestContext).client.sendMessage(JSONObjectInstrumentation.toString(json))
        } catch (e: Exception) {
            FLog.error("d", "Responding failed", e)
        }
    }

    /**
     * Gets or creates the token for an id while holding the lock, so concurrent callers with the
     * same id get the same token.
     */
    fun tokenFor(id: WorkId): StartStopToken {
        return synchronized(first as Any) {
            @Suppress("UNCHECKED_CAST")
            val tokens = second as LinkedHashMap<WorkId, Any>
            var token = tokens[id]
            if (token == null) {
                token = StartStopToken(id)
                tokens[id] = token
            }
            token as StartStopToken
        }
    }

    companion object {

        /**
         * Blocks until an exclusive lock on a file in the app's files directory is held across
         * processes; on any failure it releases or closes whatever was opened and returns null, so
         * callers must handle running without the lock.
         */
        @JvmStatic
        fun acquireLock(context: Context): TaggedHolder2? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            val error: Throwable = try {
                val file = File(context.filesDir, "generatefid.lock")
                val openedChannel = RandomAccessFile(file, "rw").channel
                channel = openedChannel
                val acquired = openedChannel.lock()
                lock = acquired
                return TaggedHolder2(9, openedChannel, acquired)
            } catch (e: IOException) {
                e
            } catch (e: Error) {
                e
            } catch (e: OverlappingFileLockException) {
                e
            }
            LogInstrumentation.e(
                "CrossProcessLock",
                "encountered error while creating and acquiring the lock, ignoring",
                error
            )
            if (lock != null) {
                try {
                    lock.release()
                } catch (ignored: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (ignored: IOException) {
                }
            }
            return null
        }

        /**
         * Counts how many full groups of groupSize fit in count items; for count 5 and groupSize 2
         * the counter fills twice, giving 2, and the fifth item is not counted.
         */
        @JvmStatic
        fun groupCount(count: Int, groupSize: Int): Int {
            var inGroup = 0
            var groups = 0
            for (i in 0 until count) {
                if (++inGroup == groupSize) {
                    groups++
                    inGroup = 0
                } else if (inGroup > groupSize) {
                    groups++
                    inGroup = 1
                }
            }
            return if (inGroup + 1 > groupSize) groups + 1 else groups
        }

        /**
         * Only a bitmap that is neither recycled nor immutable can be drawn into again, so null,
         * recycled and immutable bitmaps are rejected, and the last two are logged.
         */
        @JvmStatic
        fun canReuse(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                FLog.verbose("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            if (!bitmap.isMutable) {
                FLog.verbose("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            return true
        }
    }
}
