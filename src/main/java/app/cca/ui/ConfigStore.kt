/*
 * Bundles many unrelated adapters behind one class. Each constructor stores one object in
 * delegate, and each method casts delegate to the type it needs, so a method only runs on an
 * instance built with a matching delegate; any other delegate makes the cast throw. The
 * SharedPreferences form, created once by getInstance, stores every value as Base64 of its UTF-8
 * bytes. The log-list path reads a zip of bytes and takes the list and signature entries under
 * size caps, turning failures into result values. The date-picker path orders wheels from the
 * locale's full date-time pattern and keeps the AM/PM wheel in step with the hour wheel.
 */
package app.cca.ui

import ads.AdCache
import ads.AdKey
import ads.Advertisement
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.util.Log
import app.checkout.style.Converter
import app.checkout.style.ConverterFactory
import app.checkout.style.ConverterRegistry
import app.checkout.style.ConverterSource
import app.checkout.style.SourceConverter
import app.http.LimitedInputStream
import app.net.BytesResult
import app.net.ErrorResult
import app.net.FetchResult
import app.net.LogListLoadFailure
import app.net.LogListResults
import app.net.LogListZipSource
import app.net.model.InvalidLogList
import app.net.model.LogListResult
import app.net.model.RawLogList
import app.util2.CacheKey
import app.util2.HermesExecutorFactory
import appctx.AppContext
import bitmappool.ServiceHub
import buffers.BufferPool
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.internal.b_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.nimbusds.jose.jwk.ECKey
import crashsettings.SettingsData
import crashsettings.SettingsParser
import datepicker.PickerState
import encoding.EncodeOptions
import encoding.FileEncoder
import events.KeyEventListener
import events.KeyEventSink
import exec.TaskExecutor
import factory.ObjectFactory
import failure.FailureCallback
import fonts.FontApplier
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.zip.ZipInputStream
import jobconfig.JobFactoryParams
import jobs.Job
import jobs.JobListener
import loglist.LogListSource
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import picker.PickerListener
import playback.PlaybackInfo
import pools.InstancePool
import settings.enums.DateField
import settings.enums.DateTimeKind
import settings.enums.DeviceLocaleMode
import storage.SizedStore
import wheelchange.WheelChangeContext
import wheels.AmPmWheel
import wheels.HourWheel

class ConfigStore : ObjectFactory, LogListSource, KeyEventListener, OnFailureListener, FontApplier, SizedStore,
    ConverterFactory, FileEncoder<InputStream>,
    PickerListener,
    AdCache {

    /**
     * Holds whichever object the constructor was given. The no-argument constructor leaves it
     * unset, so any method that reads it on such an instance throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: Any

    constructor()

    constructor(generatedKey: ECKey) {
        delegate = generatedKey
    }

    constructor(o: Any) {
        delegate = o
    }

    constructor(application: Application) {
        delegate = application
        // metaData is shared by all instances, so the manifest is read at most once per process.
        // After a successful read, later Application constructors skip the lookup.
        if (metaData == null) {
            try {
                val ai = application.packageManager.getApplicationInfo(
                    application.packageName,
                    PackageManager.GET_META_DATA
                )
                metaData = ai.metaData
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                LogInstrumentation.e(LOG_TAG,
                    "Error reading application meta, falling back to defaults")
                // An empty Bundle makes getManifestString return its default for every key instead
                // of failing on a null bundle.
                metaData = Bundle()
            }
        }
    }

    // 16 selects a converter source, any other value the settings parser
    constructor(kind: Int) {
        when (kind) {
            16 -> delegate = ConverterSource(7)
            else -> delegate = ChannelTokenBuilder()
        }
    }

    fun is12HourFormat(): Boolean {
        val state = delegate as PickerState
        // In locale mode the answer comes from the locale's own FULL time pattern. Otherwise it
        // follows the device's 24-hour setting, negated. For example, a pattern such as "h:mm:ss a
        // zzzz" contains the am/pm letter 'a', so it counts as 12-hour.
        if (state.localeMode.value as DeviceLocaleMode == DeviceLocaleMode.locale) {
            val timeInstance = DateFormat.getTimeInstance(DateFormat.FULL, state.getLocale())
            return timeInstance is SimpleDateFormat && timeInstance.toPattern().contains("a")
        }
        return !android.text.format.DateFormat.is24HourFormat(AppContext.context)
    }

    @Synchronized
    fun saveLastUpdatedTime(time: Long) {
        try {
            putEncodedString(LAST_UPDATED_TIME, java.lang.Long.toString(time))
        } catch (e: Exception) {
            // logger is assigned only in getInstance, so saving or loading through an instance
            // that never came from getInstance fails with a NullPointerException whenever this
            // catch is reached.
            logger!!.logError(
                "10706",
                "Error while saving/retrieving data from shared preferences for \n" +
                    "LastUpdatedTime" + e.localizedMessage,
                null
            )
        }

    }

    @Synchronized
    fun getLastUpdatedTime(): Long {
        try {
            // Any failure, whether decoding or parsing, is logged and gives 0. A missing key
            // passes "0" through getDecodedString, which returns its default on a decode failure,
            // so parsing still yields 0.
            return java.lang.Long.parseLong(getDecodedString(LAST_UPDATED_TIME, 0.toString()))
        } catch (e: Exception) {
            logger!!.logError(
                "10704",
                "Error while parsing retrieving data from shared preferences for \n" +
                    "LastUpdatedTime" + e.localizedMessage,
                null
            )
        }

        return 0
    }

    @Synchronized
    fun putEncodedString(key: String, value: String) {
        try {
            val encodedValue: String
            if (3 % 3 == 0) {
                encodedValue = Base64.encodeToString(value.toByteArray(StandardCharsets.UTF_8),
                    Base64.DEFAULT)
            } else {
                encodedValue =
                    Base64.encodeToString(value.toByteArray(StandardCharsets.UTF_8), Base64.NO_PADDING)
            }
            (delegate as SharedPreferences).edit()
                .putString(key, encodedValue).apply()
        } catch (e: Exception) {
            logger!!.logError(
                "10706",
                "Error while saving/retrieving data from shared preferences for \n$key${e.localizedMessage}",
                null
            )
        }

    }

    @Synchronized
    fun getDecodedString(key: String, defValue: String): String {
        try {
            // The default is fed through Base64.decode like a stored value. On any exception the
            // raw defValue is returned instead, so callers get either decoded text or their
            // default unchanged.
            val encodedString: String? = (delegate as SharedPreferences).getString(key, defValue)
            val decodedBytes = Base64.decode(encodedString, Base64.DEFAULT)
            if (key == "SDKAppID") {
                if (decodedBytes == null) {
                    logger!!.logInfo("CardinalConfigure", "SdkAppId is unavailable. \n", null)
                }
            }
            return String(decodedBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            logger!!.logError(
                "10704",
                "Error while saving/retrieving data from shared preferences for \n" + key + e.localizedMessage,
                null
            )
        }

        return defValue
    }

    /**
     * Loads the log list archive and reads the list and its signature from it.
     */
    override suspend fun loadLogList(): Any? {
        // The whole archive is read into memory first. A size-limit failure while fetching it
        // becomes zipTooBig, and any other exception becomes a LogListLoadFailure rather than
        // propagating.
        val fallback = fetchWithFallback(LogListResults.zipTooBig) {
            (delegate as LogListZipSource).getZipBytes()
        }
        return when (fallback) {
            is BytesResult -> {
                readLogListZip(fallback.bytes)
            }
            is ErrorResult -> {
                fallback.error
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Returns one result in a fixed order of checks: a missing list comes before a missing
     * signature, and list errors come before signature errors. For example, a valid list with a
     * 600-byte signature gives signatureTooBig.
     */
    suspend fun readLogListZip(raw: ByteArray): LogListResult {
        var logList: FetchResult? = null
        var logSig: FetchResult? = null
        ZipInputStream(ByteArrayInputStream(raw)).use { zipInputStream ->
            for (entry in generateSequence { zipInputStream.nextEntry }.filterNot { it.isDirectory }) {
                // Matches on the file name only, so an entry such as "dir/log_list.json" also
                // counts. If the archive holds two entries with the same name, the later one
                // overwrites the earlier.
                when (File(entry.name).name) {
                    "log_list.json" -> {
                        // readBytes reads only the current entry, since ZipInputStream ends each
                        // entry's data at its boundary; past 1 MiB (512 bytes for the signature)
                        // LimitedInputStream throws, which gives the too-big result.
                        logList = fetchWithFallback(LogListResults.jsonTooBig) {
                            LimitedInputStream(zipInputStream, 1048576L).readBytes()
                        }
                    }
                    "log_list.sig" -> {
                        logSig = fetchWithFallback(LogListResults.signatureTooBig) {
                            LimitedInputStream(zipInputStream, 512L).readBytes()
                        }
                    }
                }
                // Closing each entry moves the stream to the next entry even when this one was not
                // read, for example an unrelated file.
                zipInputStream.closeEntry()
            }
        }
        val json = logList
        val sig = logSig
        return when {
            json == null -> {
                LogListResults.jsonMissing
            }
            sig == null -> {
                LogListResults.signatureMissing
            }
            json is ErrorResult -> {
                json.error
            }
            sig is ErrorResult -> {
                sig.error
            }
            else -> {
                // The casts hold because fetchWithFallback returns only BytesResult or
                // ErrorResult, and both error cases were returned above.
                val jsonBytes = (json as BytesResult).bytes
                val sigBytes = (sig as BytesResult).bytes
                RawLogList(jsonBytes, sigBytes)
            }
        }
    }

    /**
     * Catches every Exception from fetch. Only messages containing the exact, case-sensitive
     * size-limit text map to the caller's fallbackResult; any other failure is wrapped with its
     * cause in LogListLoadFailure.
     */
    suspend fun fetchWithFallback(
        fallbackResult: InvalidLogList,
        fetch: suspend () -> ByteArray
    ): FetchResult {
        return try {
            BytesResult(fetch())
        } catch (e: Exception) {
            if (e.message?.contains("InputStream exceeded maximum size", false) == true) {
                ErrorResult(fallbackResult)
            } else {
                ErrorResult(LogListLoadFailure(e))
            }
        }
    }

    companion object {

        private val LOG_TAG = "RNPushNotification"
        private val LAST_UPDATED_TIME = "LastUpdatedTime"
        // Simple singleton to get the SharedPreferences for this application.
    	@JvmField
    	var instance: ConfigStore? = null
    	@JvmField
    	var logger: SdkLogger? = null
    	/**
    	 * Refreshes logger on every call but creates the single instance only once, using the
    	 * private preferences of the given context. Synchronization keeps two threads from
    	 * creating separate instances.
    	 */
    	@JvmStatic
    	@Synchronized
    	fun getInstance(context: Context): ConfigStore {
            logger = SdkLogger.getInstance()
            if (instance == null) {
                instance = ConfigStore(context.getSharedPreferences("com.cardinalcommerce.cardinalmobilesdkcmsdk", Context.MODE_PRIVATE))
            }
            return instance!!
        }
        @JvmField
        var metaData: Bundle? = null
    	@JvmStatic
    	fun getManifestString(key: String, default: String): String {
            try {
                val value = metaData!!.getString(key)
                if (value != null && value.length > 0) return value
            } catch (e: Exception) {
                LogInstrumentation.w(LOG_TAG, "Unable to find $key in manifest. Falling back to default")
            }
            return default
        }
    }

    override fun create(): Any {
        // Each executor, listener and pool field must hold the exact type cast here. A mismatch
        // throws ClassCastException at creation time, not when the job runs.
        val params = delegate as JobFactoryParams
        return Job(
            params.diskExecutor as TaskExecutor,
            params.sourceExecutor as TaskExecutor,
            params.unlimitedExecutor as TaskExecutor,
            params.animationExecutor as TaskExecutor,
            params.jobListener as JobListener,
            params.resourceListener as JobListener,
            params.jobPool as InstancePool
        )
    }

    override fun onProgress(value: Long) {}

    override fun onFailure(e: Exception) {
        (delegate as FailureCallback).onTaskFailed()
    }

    override fun onPlayerEvent(key: AdKey, info: PlaybackInfo, map: Map<Int, Long>, time: Long) {
        (delegate as androidx.appcompat.app.g).s(key, info, map, time)
    }

    fun setForceDark(mode: Int) {
    	(delegate as WebSettingsBoundaryInterface).setForceDark(mode)
    }

    fun setForceDarkBehavior() {
    	(delegate as WebSettingsBoundaryInterface).setForceDarkBehavior(2)
    }

    fun setPaymentRequestEnabled(enabled: Boolean) {
    	(delegate as WebSettingsBoundaryInterface).setPaymentRequestEnabled(enabled)
    }

    @Throws(JSONException::class)
    fun parseSettings(json: JSONObject): SettingsData {
        var jsonTransform: SettingsParser
        // getInt throws JSONException when settings_version is missing or not numeric. That
        // exception propagates to the caller, as the @Throws annotation declares.
        val settingsVersion = json.getInt("settings_version")
        if (settingsVersion == 3) {
            // Only version 3 gets this parser. Every other version is logged and parsed with
            // ServiceHub, while the same executor factory is still passed from delegate.
            jsonTransform = ChannelTokenBuilder()
        } else {
            LogInstrumentation.e(
                "FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version "
                    + settingsVersion + ". Using default settings values.", null
            )
            jsonTransform = ServiceHub()
        }

        return jsonTransform.parse((delegate as HermesExecutorFactory), json)
    }

    fun readShortAt(index: Int): Short {
        // Uses an absolute read, so the buffer's position is left unchanged. For example, with 10
        // bytes remaining, index 8 reads bytes 8 and 9, while index 9 returns -1.
        if ((delegate as ByteBuffer).remaining() - index >= 2) {
             return (delegate as ByteBuffer).getShort(index)
        } else {
            return (-1).toShort()
        }
    }

    // The following callbacks only check the delegate's type
    override fun onStart(key: CacheKey) {
    	delegate as KeyEventSink
    }

    override fun onResume(key: CacheKey) {
    	delegate as KeyEventSink
    }

    override fun onStop(key: CacheKey) {
    	delegate as KeyEventSink
    }

    override fun getSize(): Long {
        return 0
    }

    /**
     * Copies the stream to the file in chunks through a 64 KiB array borrowed from the pool. It
     * returns true only when every chunk was written and the file closed without an IOException;
     * the input stream is left open for the caller.
     */
    override fun encode(data: InputStream, file: File, options: EncodeOptions): Boolean {
        val pool = delegate as BufferPool
        val buffer = pool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var stream: OutputStream? = null
        try {
            stream = FileOutputStream(file)
            while (true) {
                val read = data.read(buffer)
                if (read == -1) break
                stream.write(buffer, 0, read)
            }
            // Closing inside the try lets a failed flush or close count as failure. The second
            // close in finally then does nothing.
            stream.close()
            success = true
        } catch (e: IOException) {
            // Only IOException is caught and reported as false. Any other exception propagates,
            // but the finally block still runs first.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                LogInstrumentation.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, including failure, so the pool does
            // not lose arrays.
            pool.put(buffer)
        }
        return success
    }

    override fun applyTypeface(typeface: Typeface) {
        // The delegate is called a second time with false only when the first call returns true.
        if ((delegate as b_2).o(typeface)) {
    		(delegate as b_2).i(false)
        }
    }

    override fun getAdvertisement(key: AdKey): Advertisement? {
        return null
    }

    override fun isSupported(key: AdKey): Boolean {
        return false
    }

    override fun createFetcher(registry: ConverterRegistry): Converter {
        return SourceConverter(delegate as ConverterSource, 1)
    }

    fun getDateWheelOrder(): ArrayList<DateField> {
        val state = delegate as PickerState
        val sdf = DateFormat.getDateTimeInstance(
            DateFormat.FULL,
            DateFormat.FULL,
            state.getLocale()
        ) as SimpleDateFormat
        // Works on the FULL date-time pattern in localized form, and only its letters matter for
        // ordering. Commas are dropped because they carry no field.
        var dateFormatStr = sdf.toLocalizedPattern()

        dateFormatStr = dateFormatStr.replace(",", "")
        // Quoted text inside parentheses is first protected as ${text}, then all other quoted
        // literals are removed, then the protected text is restored. Without the removal, a
        // literal such as 'at' in "EEEE, MMMM d, y 'at' h:mm:ss a zzzz" would add AM_PM before
        // HOUR because of its 'a'.
        dateFormatStr = dateFormatStr.replace(Regex("\\('(.+?)'\\)"), "\\\${\$1}")
        dateFormatStr = dateFormatStr.replace(Regex("'.+?'"), "")
        dateFormatStr = dateFormatStr.replace(Regex("\\$\\{(.+?)\\}"), "('\$1')")

        val availableWheelTypes = ArrayList(
            Arrays.asList(
                *DateField.values()
            )
        )
        val orderedWheelTypes = ArrayList<DateField>()

        fun addIfAvailable(type: DateField) {
            if (! availableWheelTypes.contains(type)) return
            orderedWheelTypes.add(type)
            availableWheelTypes.remove(type)
        }


        // DAY has no pattern letter here, so it is always placed first.
        availableWheelTypes.remove(DateField.DAY)
        orderedWheelTypes.add(DateField.DAY)


        // Each field is added at its first letter only, so "MMMM" adds MONTH once. For the pattern
        // above, after stripping, the order becomes DAY, MONTH, DATE, YEAR, HOUR, MINUTE, AM_PM,
        // and letters such as E, s and z are skipped.
        for (c in dateFormatStr.toCharArray()) {
            try {
                var wheelType: DateField
                when (c) {
                    'y' -> wheelType = DateField.YEAR
                    'M' -> wheelType = DateField.MONTH
                    'd' -> wheelType = DateField.DATE
                    'a' -> wheelType = DateField.AM_PM
                    'h', 'H' -> wheelType = DateField.HOUR
                    'm' -> wheelType = DateField.MINUTE
                    else -> throw Exception("Invalid pattern char: $c")
                }

                addIfAvailable(wheelType)
            } catch (e: Exception) {
                // Unknown character in the date format pattern
            }

        }

        // A locale pattern without 'a' still gets AM_PM, placed at the end.
        addIfAvailable(DateField.AM_PM)
        // Any field still unplaced is only logged. It is left out of the result, because the
        // result is built from orderedWheelTypes.
        if (availableWheelTypes.size > 0) {
            LogInstrumentation.e(
                "RNDatePicker",
                availableWheelTypes.size.toString() + " wheel types cannot be ordered. Wheel type 0: " + availableWheelTypes[0]
            )
        }


        val finalWheels = ArrayList<DateField>()
        val datekind = state.getMode()
        // The mode decides which wheels appear, while the locale order above decides where they
        // appear. An unrecognised mode leaves this list empty, so the method returns an empty
        // list.
        when (datekind) {
            DateTimeKind.datetime -> {
                finalWheels.add(DateField.DAY)
                finalWheels.add(DateField.HOUR)
                finalWheels.add(DateField.MINUTE)
            }
            DateTimeKind.time -> {
                finalWheels.add(DateField.HOUR)
                finalWheels.add(DateField.MINUTE)
            }
            DateTimeKind.date -> {
                finalWheels.add(DateField.YEAR)
                finalWheels.add(DateField.MONTH)
                finalWheels.add(DateField.DATE)
            }
            else -> {}
        }


        if ((datekind == DateTimeKind.time || datekind == DateTimeKind.datetime) && state.timeFormat.is12HourFormat()) {
            finalWheels.add(DateField.AM_PM)
        }


        // Keeps the locale order and filters by the mode's wheels. For example, time mode with a
        // 12-hour format gives HOUR, MINUTE, AM_PM from the order traced above.
        val orderedFinalWheels = ArrayList<DateField>()
        var i = 0
        while (i < orderedWheelTypes.size) {
            if (finalWheels.contains(orderedWheelTypes[i])) {
                orderedFinalWheels.add(orderedWheelTypes[i])
            }
            i++
        }

        return orderedFinalWheels
    }

    fun onWheelChanged(oldIndex: Int, newIndex: Int) {
        if (((delegate as WheelChangeContext).state as PickerState).timeFormat.is12HourFormat()) {
            // Both indices are looked up in the hour wheel's values, so each must be within that
            // list's range.
            val val1 = ((delegate as WheelChangeContext).hourWheel as HourWheel).values.get(oldIndex) as String
            val val2 = ((delegate as WheelChangeContext).hourWheel as HourWheel).values.get(newIndex) as String

            // Crossing between 11 and 12 flips the AM/PM wheel
            if (val1.equals("12") && val2.equals("11") || val1.equals("11") && val2.equals("12")) {
                val amPmPicker = ((delegate as WheelChangeContext).amPmWheel as AmPmWheel).picker
                // The AM/PM picker holds 0 or 1, so adding one modulo 2 flips it in either
                // direction. For example, 0 becomes 1 and 1 becomes 0.
                amPmPicker.setValue((amPmPicker.getValue() + 1) % 2)
            }
        }
    }

    override fun clear() {}
}
