/*
 * Bundles many unrelated adapters into one class: every constructor stores a target object and a
 * kind number, and each interface or helper method casts target to the type it needs. Only the
 * methods that match the object stored at construction can work; the rest fail with
 * ClassCastException. The largest group reads push notification parameters from a Bundle. getParam
 * resolves a key, and typed getters turn its string into JSON arrays, numbers, booleans, light and
 * vibration settings or localized text, logging and returning null on bad input. Other methods
 * forward to a view, bitmap pool, ContentInfo, crash controller, consent banner session, metadata
 * client or RecyclerView animator.
 */
package push.notification

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import androidx.activity.l0_2
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.u0_2
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.f_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.e1_2
import androidx.recyclerview.widget.h_2
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.k_2
import banner.BannerAnimation
import capabilities.Component
import app.link.result.PayPalConfiguration
import com.facebook.imagepipeline.producers.f0_2
import com.facebook.imagepipeline.producers.y0
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.internal.x_2
import com.google.android.material.internal.y_2
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.usercentrics.sdk.ui.components.UCImageView
import config.LoaderOptions
import app.consent2.ConsentBannerManager
import app.consent2.ConsentUserResponse
import app.consent2.ViewAccessor
import crash.ContinuationCallback
import crash.CrashlyticsController
import crash.TaskAwait
import crash.UncaughtExceptionJob
import delegates.Delegate
import di.Disposable
import firstlayer.FirstLayerView
import flows.StateFlows
import formats.ImageFormats
import holders.BannerSession
import imaging.Counter
import imaging.ImageTranscoder
import images.ImageBuffer
import layers.BannerLayerView
import app.checkout.style.Converter2
import app.checkout.style.ConverterFactory
import loader.LoaderRegistry
import loader.UriConverter
import app.checkout.style.ViewBinder
import locating.LocationUpdater
import magnes.InvalidInputException
import magnes.MagnesClient
import magnes.MagnesEnvironment
import magnes.MagnesMessages
import magnes.MagnesSettings
import magnes.MagnesSource
import models.ModelProvider
import modules.ModuleHolder
import threeds.internal.ErrorAwareCall
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import payments.ClientMetadataOptions
import pool.BitmapPool
import bitmappool.ClosableReference
import bitmappool.ImageDecoder2
import references.Releaser
import references.SharedReference
import predefined.ui.CrashContext
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter
import sources.ModelSource
import app.cca.ui.StringHelpers
import threads.ThreadChecks
import ui.BannerRegistry
import ui.BannerStatus
import ui.ViewIds
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.util.Arrays
import java.util.HashSet
import java.util.MissingFormatArgumentException
import java.util.NoSuchElementException
import java.util.concurrent.TimeoutException

// The role an instance plays is selected by kind; target holds the object that role works on.
class TypedWrapper(
    obj: Any?, @JvmField val kind: Int
) : u0_2, f_2, AccessibilityViewCommand, f0_2, x_2, Disposable, OnSuccessListener<LocationSettingsResponse>, ConverterFactory, ViewBinder, Releaser, CallAdapter<Any?, Any?>, Component, Delegate {
    /**
     * Builds the target from the kind alone through Init.init, so kind 1 wraps
     * MagnesClient.getInstance(), kind 22 a main-looper Handler, kind 14 null and any other kind
     * an empty HashSet.
     */
    constructor(kind: Int) : this(init(kind), kind)

    /**
     * Kind 23 is the Retrofit call adapter role that adapt and responseType rely on.
     */
    constructor(errorBodyConverter: Converter<*, *>) : this(errorBodyConverter, 23)

    constructor(disconnectBlock: ViewAccessor) : this(disconnectBlock, 28)

    /**
     * Wraps a fresh Counter(0) under kind 24 rather than the options object.
     */
    constructor(options: LoaderOptions) : this(Counter(0), 24)

    /**
     * Wraps a copy of the caller's Bundle under kind 9, so later edits to the caller's Bundle are
     * not seen by getParam; a null argument throws NullPointerException with message "data".
     */
    constructor(data: Bundle?) : this(Bundle(data ?: throw NullPointerException("data")), 9)

    /**
     * Steps to the item before the current one, calling c with currentItem - 1 and true only while
     * r is set; for currentItem 3 that is c(2, true). The result is true whether or not c ran.
     */
    override fun d(view: View): Boolean {
        val pager2 = view as ViewPager2
        val prevItem = pager2.currentItem - 1
        val viewPager = (target as k_2).f
        if (viewPager.r) {
            viewPager.c(prevItem, true)
        }
        return true
    }

    /**
     * The padding, width, height and layout-params getters all report the button's collapsed
     * values, so the collapsed shape is square, collapsedSize by collapsedSize.
     */
    override fun getPaddingStart(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getPaddingEnd(): Int {
        return (target as ExtendedFloatingActionButton).collapsedPadding
    }

    override fun getWidth(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun getHeight(): Int {
        return (target as ExtendedFloatingActionButton).collapsedSize
    }

    override fun f(): ViewGroup.LayoutParams {
        val button = target as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(
            button.collapsedSize,
            button.collapsedSize
        )
    }

    /**
     * Records insets on the BottomAppBar only for the sides whose flags are set: e0 gates l0, f0
     * gates n0 and g0 gates m0.
     */
    override fun c(view: View, windowInsetsCompat: WindowInsetsCompat, padding: y_2): WindowInsetsCompat {
        val bottomAppBar = target as BottomAppBar
        if (bottomAppBar.e0) {
            bottomAppBar.l0 = windowInsetsCompat.i()
        }
        // Each changed flag is true only when the stored value differed from the new inset; for
        // example an n0 of 0 and a new j() of 24 marks the left side changed.
        var leftChanged = false
        var rightChanged = false
        if (bottomAppBar.f0) {
            leftChanged = bottomAppBar.n0 != windowInsetsCompat.j()
            bottomAppBar.n0 = windowInsetsCompat.j()
        }
        if (bottomAppBar.g0) {
            rightChanged = bottomAppBar.m0 != windowInsetsCompat.k()
            bottomAppBar.m0 = windowInsetsCompat.k()
        }
        // Cancels S and R and calls H and G only when a side value changed, so repeated identical
        // insets cause no extra work. The insets are returned unconsumed.
        if (leftChanged || rightChanged) {
            bottomAppBar.S?.cancel()
            bottomAppBar.R?.cancel()
            bottomAppBar.H()
            bottomAppBar.G()
        }
        return windowInsetsCompat
    }

    /**
     * Starts the LocationUpdater once the location settings check succeeds.
     */
    override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
        (target as LocationUpdater).start()
    }

    /**
     * The bitmap is handed back to the pool and then recycled. The finally block makes recycle run
     * even if the pool's release throws.
     */
    override fun release(value: Any?) {
        val bitmap = value as Bitmap
        try {
            (target as BitmapPool).release(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Builds a fetcher over the wrapped ContentResolver for the given Uri, passing mode 1.
     */
    override fun createFetcher(uri: Uri): com.bumptech.glide.load.data.e_2<*> {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)
    }

    /**
     * Passes this wrapper itself to UriConverter, so its createFetcher supplies the fetchers.
     */
    override fun build(registry: LoaderRegistry): Converter2 {
        return UriConverter(this)
    }

    /**
     * Each call creates a new ModelProvider over the holder's current value, cast to ModelSource.
     */
    override fun get(): Any {
        return ModelProvider((target as ModuleHolder).value as ModelSource)
    }

    /**
     * Wraps every Retrofit call so that the stored converter is applied to error bodies;
     * responseType below declares ResponseBody as the raw type.
     */
    override fun adapt(call: Call<Any?>): Any? {
        return ErrorAwareCall(call, target as Converter<*, *>)
    }

    /**
     * Resizes and rotates an image for the consumer in target and passes the result to consumer.b.
     * A null image is forwarded as null with the status flags unchanged.
     */
    override fun i(image: ImageBuffer?, status: Int) {
        var flags = status
        var extras: ImageTranscoder? = null
        val consumer = target as y0
        if (image != null) {
            val factory = consumer.d
            image.ensureParsed()
            val transcoder = factory.createImageTranscoder(image.format, consumer.c)
            val delegate = consumer.b
            val producerContext = consumer.e
            val context = producerContext as com.facebook.imagepipeline.producers.d_2
            // The producer listener gets a start event here and, later, either a success event
            // with the transcode extras or a failure event with the exception.
            context.c.c(producerContext, "ResizeAndRotateProducer")
            val request = context.a
            val pool = consumer.h.b.value as ImageDecoder2
            // The output stream is allocated from the pool using its first bucket size and is
            // closed in the outer finally whether transcoding succeeds or fails.
            val output = ClosableReference(pool, pool.bucketSizes[0])
            try {
                val rotationOptions = request.rotationOptions
                val resizeOptions = request.resizeOptions
                image.ensureParsed()
                val result = transcoder.transcode(image, output, rotationOptions, resizeOptions, image.colorSpace)
                val resultStatus = result.status
                // A transcode status of 2 is treated as failure and goes to the catch block below,
                // which reports it to the listener.
                if (resultStatus == 2) {
                    throw RuntimeException("Error while transcoding the image")
                }
                extras = consumer.m(image, request.resizeOptions, result, transcoder.transcoderId())
                val reference = SharedReference.of(output.toPooledBuffer())
                try {
                    val transcoded = ImageBuffer(reference)
                    transcoded.format = ImageFormats.defaultFormat
                    try {
                        transcoded.parseMetadata()
                        context.c.i(producerContext, "ResizeAndRotateProducer", extras)
                        // Any status other than 1 adds bit 0x10 to the flags sent downstream; for
                        // example flags 1 become 17.
                        if (resultStatus != 1) {
                            flags = flags or 0x10
                        }
                        delegate.g(flags, transcoded)
                    } finally {
                        // The transcoded image and its shared reference are closed right after
                        // delegate.g returns, so the consumer has to take its own reference during
                        // that call if it keeps the image.
                        ImageBuffer.closeSafely(transcoded)
                    }
                } finally {
                    SharedReference.closeSafely(reference)
                }
            } catch (e: Exception) {
                context.c.k(producerContext, "ResizeAndRotateProducer", e, extras)
                // The failure goes to delegate.e only when c_2.a accepts the flags; otherwise it
                // is reported to the listener alone.
                if (com.facebook.imagepipeline.producers.c_2.a(flags)) {
                    delegate.e(e)
                }
            } finally {
                output.close()
            }
        } else {
            consumer.b.g(flags, null)
        }
    }

    override fun b(): ClipData {
        return (target as ContentInfo).clip
    }

    override fun h(): ContentInfo {
        return target as ContentInfo
    }

    /**
     * The object the current role works on; it is set once by the primary constructor and cast on
     * every use.
     */
    @JvmField
    var target: Any? = obj

    companion object Init {
        /**
         * Volatile, so a write from one thread is seen by readers on other threads without extra
         * locking.
         */
        @Volatile
        @JvmField
        var instance: TypedWrapper? = null

        @JvmField
        var defaultInstance: TypedWrapper? = null

        /**
         * Supplies the target for the kind-only constructor.
         */
        private fun init(kind: Int): Any? {
            return when (kind) {
                1 -> MagnesClient.getInstance()
                14 -> null
                22 -> {
                    val mainLooper = Looper.getMainLooper()
                    // From API 28 the Handler comes from i_2.b; below that the three-argument
                    // Handler constructor is reached through reflection with true as the boolean
                    // argument.
                    if (Build.VERSION.SDK_INT >= 28) {
                        androidx.core.view.i_2.b(mainLooper)
                    } else {
                        try {
                            Handler::class.java.getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                            )
                                .newInstance(mainLooper, null, java.lang.Boolean.TRUE)
                        } catch (e1: IllegalAccessException) {
                            Log.w(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e1
                            )
                            // Access, instantiation and missing-constructor failures are logged
                            // and fall back to a plain Handler on the main looper.
                            Handler(mainLooper)
                        } catch (e1: InstantiationException) {
                            Log.w(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e1
                            )
                            Handler(mainLooper)
                        } catch (e1: NoSuchMethodException) {
                            Log.w(
                                "HandlerCompat",
                                "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                e1
                            )
                            Handler(mainLooper)
                        } catch (e1: InvocationTargetException) {
                            // When the constructor itself threw, its cause is rethrown unchanged
                            // if it is a RuntimeException or Error, and otherwise wrapped in a
                            // RuntimeException.
                            val cause =
                                e1.cause
                            if (cause is RuntimeException) {
                                throw cause
                            }
                            if (cause is Error) {
                                throw cause
                            }
                            throw RuntimeException(cause)
                        }
                    }
                }

                else -> HashSet<Any?>()
            }
        }

        /**
         * Removes the "gcm.n." prefix for log messages, for example "gcm.n.title" becomes "title";
         * other strings come back as given.
         */
        @JvmStatic
        fun stripGcmPrefix(str: String): String =
            if (str.startsWith("gcm.n.")) {
                str.substring("gcm.n.".length)
            } else {
                str
            }

        /**
         * True when "gcm.n.e", or its "gcm.notification.e" form, holds exactly the string "1";
         * "true" does not count here.
         */
        @JvmStatic
        fun hasEventFlag(bundle: Bundle): Boolean {
            return java.lang.String.valueOf(1)
                .equals(bundle.getString("gcm.n.e")) || java.lang.String.valueOf(1)
                .equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")))
        }
    }

    override fun getSource(): Int {
        return (target as ContentInfo).source
    }

    override fun e(): Int {
        return (target as ContentInfo).flags
    }

    /**
     * Returns null for a missing or empty value and for malformed JSON. Only the malformed case is
     * logged, with the prefix stripped from the key.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        val value = getParam(key)
        if (!TextUtils.isEmpty(value as CharSequence?)) {
            try {
                return JSONArray(value)
            } catch (e1: JSONException) {
                LogInstrumentation.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripGcmPrefix(key) + ": " + value + ", falling back to default"
                )
            }
        }
        return null
    }

    /**
     * Needs exactly three entries: a color string for Color.parseColor followed by two ints, read
     * with optInt, so non-numeric entries become 0.
     */
    fun getLightSettings(): IntArray? {
        val array = getJsonArrayParam("gcm.n.light_settings") ?: return null
        val settings = IntArray(3)
        try {
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val colorString = array.optString(0)
            val parseColor = Color.parseColor(colorString)
            // A parsed color equal to -16777216 is rejected through the IllegalArgumentException
            // path, the same path that an unparsable color string takes.
            if (parseColor == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            settings[0] = parseColor
            settings[1] = array.optInt(1)
            settings[2] = array.optInt(2)
            return settings
        } catch (e1: JSONException) {
            LogInstrumentation.w(
                "NotificationParams",
                "LightSettings is invalid: " + array + ". Skipping setting LightSettings"
            )
        } catch (iae: IllegalArgumentException) {
            LogInstrumentation.w(
                "NotificationParams",
                "LightSettings is invalid: " + array + ". " + iae.message + ". Skipping setting LightSettings"
            )
        }
        return null
    }

    /**
     * Reads key + "_loc_args" and turns every element into a string with optString, so ["a", 2]
     * becomes ["a", "2"].
     */
    fun getLocArgs(key: String): Array<out Any?>? {
        val array = getJsonArrayParam("${key}_loc_args")
        if (array == null) {
            return null
        }
        val length = array.length()
        val args = arrayOfNulls<String>(length)
        for (i in 0 until length) {
            args[i] = array.optString(i)
        }
        return args
    }

    fun getLocKey(key: String): String? {
        return getParam("${key}_loc_key")
    }

    override fun responseType(): Type {
        return ResponseBody::class.java
    }

    // Falls back to the "gcm.notification." form of a "gcm.n." key when only that one is present.
    fun getParam(key: String): String? {
        // getString returns null both for a missing key and for a non-string value, and callers
        // treat these alike.
        var key = key
        val bundle: BaseBundle = target as Bundle
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val alternateKey: String = if (!key.startsWith("gcm.n.")) {
                key
            } else {
                key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(alternateKey)) {
                key = alternateKey
            }
        }
        return bundle.getString(key)
    }

    /**
     * Needs at least two entries: a one-element array is rejected as invalid. For example [0, 300]
     * gives a LongArray of 0 and 300.
     */
    fun getVibrateTimings(): LongArray? {
        val array = getJsonArrayParam("${"gcm.n."}vibrate_timings") ?: return null
        try {
            if (array.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length: Int = array.length()
            val timings = LongArray(length)
            for (i in 0 until length) {
                timings[i] = array.optLong(i)
            }
            return timings
        } catch (e1: JSONException) {
            LogInstrumentation.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings."
            )
            return null
        } catch (nfe: NumberFormatException) {
            LogInstrumentation.w(
                "NotificationParams",
                "User defined vibrateTimings is invalid: " + array + ". Skipping setting vibrateTimings."
            )
        }
        return null
    }

    /**
     * Kind 3 prints the wrapped ContentInfo and kind 25 prints the target string inside angle
     * brackets; any other kind uses Object's form.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> "ContentInfoCompat{" + (target as ContentInfo) + "}"

            25 -> StringHelpers.appendWithSuffix(java.lang.StringBuilder("<"), target as String?, '>')

            else -> super.toString()
        }
    }

    /**
     * Holding the controller's lock means uncaught exceptions from several threads are handled one
     * at a time.
     */
    fun handleUncaughtException(context: CrashContext?, thread: Thread, e: Throwable) {
        val controller = target as CrashlyticsController
        synchronized(controller) {
            val str = "Handling uncaught exception \"$e\" from thread ${thread.name}"
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                LogInstrumentation.d("FirebaseCrashlytics", str, null)
            }
            ThreadChecks.verify()
            val currentTimeMillis: Long = System.currentTimeMillis()
            val worker = controller.executors.common
            val job = UncaughtExceptionJob(controller, currentTimeMillis, e, thread, context)
            // Chains the job after the worker's current tail under worker.lock and publishes the
            // new tail, so jobs run in the order they were queued on the worker's executor.
            val task = synchronized(worker.lock) {
                worker.tail = worker.tail.continueWithTask(worker.executor, ContinuationCallback(job, 2))
                worker.tail
            }
            // Blocks the crashing thread until the job finishes. A timeout and any other failure
            // are only logged, so this method never throws from the await.
            try {
                TaskAwait.await(task)
            } catch (e2: TimeoutException) {
                LogInstrumentation.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.",
                    null
                )
            } catch (e2: Exception) {
                LogInstrumentation.e("FirebaseCrashlytics", "Error handling uncaught exception", e2)
            }
        }
    }

    // Copy of the data holding only the analytics keys and "from".
    fun filterAnalyticsExtras(): Bundle {
        val source = target as Bundle
        val bundle = Bundle(source)
        // Walks the source keys while removing from the copy, so the set being iterated is never
        // modified. For keys "google.c.a.e", "from" and "gcm.n.title", only the first two remain.
        val it = source.keySet().iterator()
        while (it.hasNext()) {
            val next: String = it.next()
            if (!next.startsWith("google.c.a.") && next != "from") {
                bundle.remove(next)
            }
        }
        return bundle
    }

    /**
     * The pending callback is invoked once with the response and cleared before the banner is torn
     * down, so a later call does not deliver the response again.
     */
    fun clearDialogState(response: ConsentUserResponse?) {
        val session = target as BannerSession
        val callback = session.callback as ((ConsentUserResponse?) -> Any?)?
        callback?.invoke(response)
        session.callback = null
        val consentBannerManager = session.manager as ConsentBannerManager?
        if (consentBannerManager != null) {
            val header = consentBannerManager.header
            if (header != null) {
                // Only the first child of the header container is inspected; an empty container
                // throws NoSuchElementException.
                val children = androidx.core.view.r_2(header.container, 1)
                val iterator = children.iterator() as androidx.core.view.s_2
                if (!iterator.hasNext()) {
                    throw NoSuchElementException("Sequence is empty.")
                }
                val child = iterator.next() as View
                if (child is FirstLayerView) {
                    val uCImageView = (child as LinearLayoutCompat).findViewById<UCImageView>(ViewIds.ucFirstLayerHeaderLogo)
                    uCImageView?.f?.cancel(null)
                } else if (child is BannerLayerView) {
                    val uCImageView2 = (child as LinearLayoutCompat).findViewById<UCImageView>(ViewIds.ucHeaderLogo)
                    if (uCImageView2 != null) {
                        val job = uCImageView2.f
                        job?.cancel(null)
                    }
                }
            }
            // With a transition, dismissDialogEffectively runs after the HIDE animation when the
            // transition is enabled, or at once when it is not. Without a transition the manager
            // is closed directly instead.
            val transition = consentBannerManager.transition
            val result: Unit?
            if (transition != null) {
                val dismiss = l0_2(0, consentBannerManager, ConsentBannerManager::class.java, "dismissDialogEffectively", "dismissDialogEffectively()V", 0, 3)
                if (transition.enabled) {
                    transition.play(BannerAnimation.HIDE, dismiss)
                } else {
                    dismiss.invoke()
                }
                result = Unit
            } else {
                result = null
            }
            if (result == null) {
                consentBannerManager.close()
            }
            val settings = consentBannerManager.settings
            if (settings != null) {
                val layout = settings.layout
            }
        }
        // The session and BannerRegistry are reset even when no manager was present, leaving the
        // status at INITIAL with no current banner or listener.
        session.manager = null
        session.callback = null
        BannerRegistry.current = null
        BannerRegistry.state = StateFlows.create(BannerStatus.INITIAL)
        BannerRegistry.listener = null
    }

    fun getBooleanParam(key: String): Boolean {
        val value = getParam(key)
        // Accepts "1" or any casing of "true"; a missing value gives false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns the metadata ID collected for the application context, or an empty string when
     * context or configuration is null or when validation throws InvalidInputException.
     */
    fun getClientMetadataId(context: Context?, configuration: PayPalConfiguration?, options: ClientMetadataOptions): String {
        val client = target as MagnesClient
        if (context != null && configuration != null) {
            // SANDBOX is chosen when x_2.j, called with true, matches the configured environment
            // against "sandbox"; every other value gives LIVE.
            val environment = if (kotlin.text.x_2.j(
                    configuration.environment,
                    "sandbox",
                    true
                )
            ) MagnesEnvironment.SANDBOX else MagnesEnvironment.LIVE
            try {
                val applicationContext = context.getApplicationContext()
                val builder = MagnesSettings()
                builder.version = MagnesSource.DEFAULT.getVersion()
                builder.environment = MagnesEnvironment.LIVE
                builder.locationConsent = false
                builder.context = applicationContext
                // These later assignments overwrite the version and environment set just above, so
                // the Braintree source version and the chosen environment are what setUp receives.
                builder.version = MagnesSource.BRAINTREE.getVersion()
                builder.environment = environment
                var appGuid = options.appGuid
                if (appGuid == null) {
                    appGuid = ""
                }
                // The app GUID must be 30 to 36 letters, digits or hyphens. A 36-character GUID
                // passes; a null GUID becomes empty and fails, as does a 29-character one.
                if (appGuid.isEmpty() || !appGuid.matches(Regex("^[a-zA-Z0-9-]*$")) || appGuid.length > 36 || appGuid.length < 30) {
                    throw InvalidInputException(MagnesMessages.APPGUID_EXCEPTION_MESSAGE.toString())
                }
                builder.appGuid = appGuid
                builder.locationConsent = options.hasUserLocationConsent
                // setUp receives a fresh settings object with the five fields copied from the
                // builder.
                val settings = MagnesSettings()
                settings.version = builder.version
                settings.appGuid = builder.appGuid
                settings.context = builder.context
                settings.environment = builder.environment
                settings.locationConsent = builder.locationConsent
                client.setUp(settings)
                return client.collect(
                    context.getApplicationContext(),
                    options.additionalData
                ).metadataId
            } catch (e: InvalidInputException) {
                LogInstrumentation.e(
                    "Exception",
                    "Error fetching client metadata ID. Contact Braintree Support for assistance.",
                    e
                )
            }
        }
        return ""
    }

    /**
     * Returns null for a missing or empty value and for text Integer.parseInt rejects, such as
     * "1.5"; only the parse failure is logged.
     */
    fun getIntParam(key: String): Int? {
        val value = getParam(key)
        if (!TextUtils.isEmpty(value as CharSequence?)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                LogInstrumentation.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix(key)
                        .toString() + "(" + value + ") into an int"
                )
            }
        }
        return null
    }

    /**
     * Reads "gcm.n.event_time", or its "gcm.notification." form, as a long; a missing value or a
     * value that parseLong rejects gives null.
     */
    fun getEventTime(): Long? {
        val value = getParam("gcm.n.event_time")
        if (!TextUtils.isEmpty(value as CharSequence?)) {
            try {
                return java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                LogInstrumentation.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripGcmPrefix("gcm.n.event_time")
                        .toString() + "(" + value + ") into a long"
                )
            }
        }
        return null
    }

    /**
     * Resolves text in this order: the literal value under key, then the string resource named by
     * key + "_loc_key", formatted with key + "_loc_args" when that array is present.
     */
    fun getLocalizedText(
        packageName: String?,
        resources: Resources,
        key: String
    ): String? {
        val value = getParam(key)
        if (!TextUtils.isEmpty(value as CharSequence?)) {
            return value
        }
        val locKey = getLocKey(key)
        if (TextUtils.isEmpty(locKey as CharSequence?)) {
            return null
        }
        // getIdentifier returns 0 when no string resource of that name exists in packageName, and
        // that case gives null.
        val identifier: Int = resources.getIdentifier(locKey, "string", packageName)
        if (identifier == 0) {
            LogInstrumentation.w(
                "NotificationParams",
                stripGcmPrefix("${key}_loc_key").toString() + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        val args = getLocArgs(key)
        if (args == null) {
            return resources.getString(identifier)
        }
        try {
            return resources.getString(identifier, *args)
        } catch (e: MissingFormatArgumentException) {
            LogInstrumentation.w(
                "NotificationParams",
                "Missing format argument for " + stripGcmPrefix(key)
                    .toString() + ": " + Arrays.toString(args) + " Default value will be used.",
                e
            )
            return null
        }
    }

    /**
     * Unlike animateAppearance, this first calls c.l and h on the RecyclerView for the holder
     * before animating.
     */
    fun animateDisappearance(holder: e1_2, preInfo: androidx.core.view.x_2, postInfo: androidx.core.view.x_2?) {
        val recyclerView = target as RecyclerView
        recyclerView.c.l(holder)
        recyclerView.h(holder)
        holder.o(false)
        val animator = recyclerView.M as h_2
        val fromLeft = preInfo.a
        val fromTop = preInfo.b
        val itemView = holder.a
        val toLeft = if (postInfo == null) itemView.left else postInfo.a
        val toTop = if (postInfo == null) itemView.top else postInfo.b
        val started: Boolean
        // When i() is false and the position changed, the view is laid out at its destination
        // before animator.g runs. For example, moving from (0,0) to (0,120) lays it out at top 120
        // first.
        if (!holder.i() && (fromLeft != toLeft || fromTop != toTop)) {
            itemView.layout(toLeft, toTop, itemView.width + toLeft, itemView.height + toTop)
            started = animator.g(holder, fromLeft, fromTop, toLeft, toTop)
        } else {
            // Otherwise the holder is queued on the animator's h list, and that counts as started.
            animator.l(holder)
            animator.h.add(holder)
            started = true
        }
        // W is called only when an animation was started or queued.
        if (started) {
            recyclerView.W()
        }
    }

    fun animateAppearance(holder: e1_2, preInfo: androidx.core.view.x_2?, postInfo: androidx.core.view.x_2?) {
        val recyclerView = target as RecyclerView
        holder.o(false)
        val animator = recyclerView.M as h_2
        val started: Boolean
        // When preInfo is present, postInfo must be non-null, or the !! throws
        // NullPointerException. A position change runs animator.g.
        if (preInfo != null && (preInfo.a != postInfo!!.a || preInfo.b != postInfo.b)) {
            started = animator.g(holder, preInfo.a, preInfo.b, postInfo.a, postInfo.b)
        } else {
            animator.l(holder)
            // Without movement the view starts fully transparent and is queued on the animator's i
            // list.
            holder.a.alpha = 0.0f
            animator.i.add(holder)
            started = true
        }
        if (started) {
            recyclerView.W()
        }
    }

    /**
     * Kind 3 selects the ContentInfo role used by b, h, getSource, e and toString.
     */
    constructor(contentInfo: ContentInfo) : this(contentInfo, 3)
}
