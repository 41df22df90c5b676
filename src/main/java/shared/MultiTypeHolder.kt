/*
 * Wraps one target object and a numeric kind, and exposes many unrelated interface and helper
 * methods that each cast target to the type they expect. Most constructors set kind and target
 * together, so a method only works on an instance built by the matching constructor; on any other
 * instance the cast throws. Of the holder's own methods, only createConverter branches on kind;
 * the rest depend on target's type alone. Related methods share state through target: the
 * preference helpers edit one SharedPreferences, the byte readers consume one InputStream, and the
 * two memory-cache methods read the same image loader.
 */
package shared

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.ContentInfo
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.d_2
import androidx.core.view.g
import androidx.viewpager2.widget.ViewPager2
import appmodule.ContextModule
import archive.ArchiveException
import bitmaps.BitmapConfigs
import boundary.BoundaryCaster
import callbacks.BrandingData
import chips.Callback2
import app.imagecache.DebugSettings
import cipher.StreamDecryptor
import com.bumptech.glide.load.data.e_2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnFailureListener
import consent.UiCallback
import contentinfo.ContentInfoWrapper
import datastore.DataRecovery
import datastore.Resource
import app.errors.MessageException
import files.FilePath
import imageparse.ByteReader
import imageparse.EndOfStreamException
import images.BitmapHolder
import images.ImageExtras
import images.ImageLoaderCore
import images.ImageUri
import images.LoadListener
import images.LoadedImage
import inject.ValueProvider
import json.JsonEncoderConfig
import json.JsonObjectWriter
import keys.KeyGenerator
import loaderconfig.LoaderConfig
import app.checkout.style.Converter2
import app.checkout.style.ConverterFactory
import app.checkout.style.ConverterRegistry
import loaders.ResourceConverter
import loaders.UriConverter
import loaders.UriFetcherFactory
import location.FusedLocationClient
import location.LocationFailure
import app.util2.CacheKey
import memory.CachedImage
import memory.ImageMemoryCache
import memory.WeakEntry
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import paypal.MerchantStore
import reflection.PropertyRef
import kotlin.reflect.KType
import request.ImageRequestKeys
import request.LoadOptions
import request.LoadRequest
import coil.request.RequestKeys
import runtime.ClassRef
import runtime.FunctionBase
import settings.LanguageUpdater
import sizing.PixelDimension
import sizing.ScaleMode
import sizing.SizePrecision
import sizing.TargetSize
import support.ArrayUtils
import support.ConsentLinkHandler
import support.KeyParameters
import tcf.TcfService
import app.video.WebViewHost
import webview.WebViewFactory
import zipcrypto.KeyStream
import java.io.IOException
import java.io.InputStream
import java.io.StringWriter
import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.Random
import kotlin.math.abs

/**
 * Holder whose behaviour is selected by [kind]; [target] is the object that behaviour works on.
 */
class MultiTypeHolder : DataRecovery, d_2, AccessibilityViewCommand, Callback2, OnFailureListener, WebViewFactory,
    ConverterFactory, UriFetcherFactory, StreamDecryptor, ValueProvider, ByteReader {
    /**
     * Set once per constructor. After construction only createConverter reads it, where 18 selects
     * the Resources branch.
     */
    @JvmField
    val kind: Int

    /**
     * Every method casts this to the type it needs. It is public and mutable, so assigning it
     * changes what all later calls work on.
     */
    @JvmField
    var target: Any? = null

    /**
     * kind 7: options.a is put into a new HashMap and then wrapped read-only, so later changes to
     * the options map do not show through target.
     */
    constructor(options: com.bumptech.glide.f_2) {
        this.kind = 7
        this.target = Collections.unmodifiableMap(HashMap(options.a))
    }

    /**
     * kind 25: target becomes a private SharedPreferences file. putString2, removeString,
     * getString, setCredentialsCanRefresh and putLong2 all edit this one file.
     */
    constructor(context: Context) {
        this.kind = 25
        if (TextUtils.isEmpty("com.auth0.authentication.storage")) {
            throw IllegalArgumentException("The SharedPreferences name is invalid.")
        }
        target = context.getSharedPreferences("com.auth0.authentication.storage", Context.MODE_PRIVATE)
    }

    /**
     * kind 28: target is the loader that computeMemoryKey and readFromMemoryCache read. config is
     * not stored.
     */
    constructor(imageLoader: ImageLoaderCore, config: LoaderConfig) {
        this.kind = 28
        this.target = imageLoader
    }

    /**
     * kind 26: validates in three passes before storing. Any null part throws
     * NullPointerException, then the part count must equal params.length, then every part must be
     * exactly params.digestSize bytes. Example: length 3 and digestSize 32 accept only three
     * 32-byte arrays.
     */
    constructor(params: KeyParameters, publicKey: Array<ByteArray?>) {
        this.kind = 26
        for (part in publicKey) {
            if (part == null) throw NullPointerException("publicKey byte array == null")
        }
        if (publicKey.size != params.length) throw IllegalArgumentException("wrong publicKey size")
        for (part in publicKey) {
            if (part!!.size != params.digestSize) throw IllegalArgumentException("wrong publicKey format")
        }
        target = ArrayUtils.cloneArray(publicKey)
    }

    constructor(updateLanguage: LanguageUpdater) {
        this.kind = 20
        this.target = updateLanguage
    }

    /**
     * kind 0: target is the function that transform applies to each Resource.
     */
    constructor(produceNewData: Function1<*, *>) {
        this.kind = 0
        this.target = produceNewData
    }

    /**
     * kind 6: a lambda that is not a FunctionBase makes this constructor throw ClassCastException.
     * getValue later invokes the stored function.
     */
    constructor(initializer: Function0<*>) {
        this.kind = 6
        this.target = initializer as FunctionBase
    }

    /**
     * kind 5: the companion isPayPalInstalled reads this store's context.
     */
    constructor(merchantRepository: MerchantStore) {
        this.kind = 5
        this.target = merchantRepository
    }

    /**
     * kind 2: target is whatever c_2.q returns. f, setExtras, i and build later cast it to
     * ContentInfo.Builder.
     */
    constructor(
        clipData: ClipData,
        clipboardSourceType: Int,
    ) {
        this.kind = 2
        target = androidx.core.view.c_2.q(clipData, clipboardSourceType)
    }

    /**
     * kind 29: the three callbacks are combined into one ConsentLinkHandler, which becomes target.
     */
    constructor(onOpenUrl: UiCallback, onShowCookiesDialog: UiCallback, onShowSDKDialog: UiCallback) {
        this.kind = 29
        target = ConsentLinkHandler(onOpenUrl, onShowCookiesDialog, onShowSDKDialog)
    }

    /**
     * kind is taken from the caller. 27 stores the result of t_2.f over three fixed strings, and
     * every other value stores an empty ArrayDeque.
     */
    constructor(i: Int) {
        this.kind = i
        target = when (i) {
            27 -> kotlin.collections.t_2.f(arrayOf("generic", "vbox", "vsemu"))
            else -> ArrayDeque<Any?>()
        }
    }

    /**
     * kind 21: target is the service used by fetchTcfData and fetchTcfStrings.
     */
    constructor(tcfService: TcfService) {
        this.kind = 21
        this.target = tcfService
    }

    /**
     * target stays null, so any method that casts it throws until target is assigned.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * The caller chooses both values, so target's type must match the methods that will later be
     * called.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun onAction(c: BrandingData) {
        target as DebugSettings
    }

    override fun onCancel(c: BrandingData) {
        target as DebugSettings
    }

    override fun onRelease(c: BrandingData) {
        target as DebugSettings
    }

    @Suppress("UNCHECKED_CAST")
    override fun transform(b: Resource): Any? {
        // The cast only checks at run time that target is a one-argument function. Its parameter
        // and result types are not checked here.
        return (target as (Resource) -> Any?)(b)
    }

    override fun d(view: View): Boolean {
        // The next page is the view's currentItem plus one; for example, item 2 gives 3. It is
        // passed to pager.c only when pager.r is set. The method returns true either way.
        val nextItem = (view as ViewPager2).currentItem + 1
        val pager = (target as androidx.viewpager2.widget.k_2).f
        if (pager.r) {
            pager.c(nextItem, true)
        }
        return true
    }

    override fun f(uri: Uri?) {
        // f, setExtras and i all pass target, as a ContentInfo.Builder, to c_2 helpers. Values set
        // through them are only picked up by a later build.
        androidx.core.view.c_2.x((target as ContentInfo.Builder), uri)
    }

    override fun setExtras(extras: Bundle?) {
        androidx.core.view.c_2.y((target as ContentInfo.Builder), extras)
    }

    override fun i(flags: Int) {
        androidx.core.view.c_2.w((target as ContentInfo.Builder), flags)
    }

    override fun build(): g {
        // Each call builds a new ContentInfo from the builder's current state and wraps it first
        // in ContentInfoWrapper, then in g.
        return g(ContentInfoWrapper((target as ContentInfo.Builder).build()))
    }

    override fun createConverter(y: ConverterRegistry): Converter2<*, *> {
        // kind 18 puts the Resources target together with the registry's
        // Uri-to-AssetFileDescriptor converter in a ResourceConverter. Every other kind passes
        // this holder itself to UriConverter.
        return when (kind) {
            18 -> {
                val s = y.build(Uri::class.java, AssetFileDescriptor::class.java)
                val resources = target as Resources
                ResourceConverter(resources, s)
            }
            else -> {
                UriConverter(this)
            }
        }
    }

    override fun get(): Any {
        // The package name comes from the ContextModule's context. A null name throws, with an
        // injection-style message, instead of being returned.
        val packageName = ((target as ContextModule).context as Context).packageName
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }

    /**
     * getStatics, getWebkitToCompatConverter, createProvider and getFeatures all read the same
     * factory target. The first three pass an untyped object through BoundaryCaster.castTo to get
     * a typed interface, while getFeatures returns supportedFeatures directly.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCaster.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryCaster.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        ) as WebkitToCompatConverterBoundaryInterface
    }

    override fun createProvider(g1: WebViewHost): WebViewProviderBoundaryInterface {
        val s = target as WebViewProviderFactoryBoundaryInterface
        // The factory creates the WebView for host g1. Its untyped result is then cast to the
        // provider interface.
        val w = s.createWebView(g1)
        return BoundaryCaster.castTo(WebViewProviderBoundaryInterface::class.java, w) as WebViewProviderBoundaryInterface
    }

    override fun getFeatures(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    fun getValue(property: PropertyRef): Any? {
        // property is ignored. The stored initializer is called again on every read, so no value
        // is kept between calls.
        return ((target as FunctionBase) as Function0<*>).invoke()
    }

    /**
     * Tries the loader's keyers in list order. The first keyer that both accepts o1's type and
     * produces a non-null key wins, and later keyers are skipped. Returns null when no keyer
     * produces a key.
     */
    fun computeMemoryKey(f: LoadRequest, o1: Any?, m: LoadOptions, f1: LoadListener): CacheKey? {
        val extras = f.cacheKeyExtras
        val pairs = (target as ImageLoaderCore).components.keyers
        val size = pairs.size
        var s: String? = null
        var index = 0
        while (index < size) {
            val pair = pairs[index] as Pair<*, *>
            val keyer = pair.first as KeyGenerator
            if (((pair.second as KType) as ClassRef).isInstance(o1)) {
                // keyer.kind picks the strategy. 0 keys android.resource URIs with the night-mode
                // bits appended, 1 keys file URIs with their last-modified time, and any other
                // value uses the URI text as it is.
                s = when (keyer.kind) {
                    0 -> {
                        val t = o1 as ImageUri
                        if (t.scheme == "android.resource") {
                            val text = t.toString()
                            val configuration = m.context.resources.configuration
                            BitmapConfigs.configs
                            // The key is the text, a colon, then uiMode masked with
                            // UI_MODE_NIGHT_MASK. Night mode gives a key ending ":32", so day and
                            // night variants of a resource are cached separately.
                            text + ":" + (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                        } else {
                            null
                        }
                    }
                    1 -> {
                        val t = o1 as ImageUri
                        val scheme = t.scheme
                        // Only URIs with no scheme, or with the file scheme, that also have a
                        // non-null path, go further.
                        if ((scheme != null && scheme != "file") || t.path == null) {
                            null
                        } else {
                            BitmapConfigs.configs
                            // Asset URIs, and requests whose addLastModifiedKey option is false,
                            // get no key from this keyer, and the loop moves on to the next keyer.
                            if ((t.scheme == "file" && ImageExtras.pathSegments(t).firstOrNull() == "android_asset")
                                || !(ImageExtras.optionsExtra(m, RequestKeys.addLastModifiedKey) as Boolean)
                            ) {
                                null
                            } else {
                                val filePath = ImageExtras.filePath(t)
                                if (filePath != null) {
                                    FilePath.separator
                                    val path = DebugSettings.toPath(filePath)
                                    val info = m.fileSystem.metadata(path)
                                    t.toString() + "-" + info.lastModified
                                } else {
                                    null
                                }
                            }
                        }
                    }
                    else -> (o1 as ImageUri).text
                }
                if (s != null) {
                    break
                }
            }
            index++
        }
        if (s == null) {
            return null
        }

        // The map is built from the request's extras with l0_2.m. coil#size is added only when
        // transformations are present. readFromMemoryCache then demands an exact size match for
        // such keys.
        val map = kotlin.collections.l0_2.m(extras)
        if (!(ImageExtras.requestExtra(f, ImageRequestKeys.transformationsKey) as List<*>).isEmpty()) {
            map.put("coil#size", m.size.toString())
        }

        return CacheKey(s, map)
    }

    @Suppress("UNCHECKED_CAST")
    fun readFromMemoryCache(f: LoadRequest, a: CacheKey, g: TargetSize, f1: ScaleMode): CachedImage? {
        // Returns the cached image for key a only when every check below passes: reading is
        // enabled, the image is found, its bitmap config is allowed, and its size satisfies the
        // request. Any failed check returns null.
        if (!f.memoryPolicy.readEnabled) return null

        val memoryCache = (target as ImageLoaderCore).setup.memoryCacheLazy.value as ImageMemoryCache?
        val c: CachedImage? = if (memoryCache != null) {
            synchronized(memoryCache.lock) {
                // The strong cache is looked up first. The weak entries are scanned only on a
                // miss.
                var found: CachedImage? = memoryCache.strongCache.get(a)
                if (found == null) {
                    // Fall back to images that are only weakly referenced.
                    val weakCache = memoryCache.weakCache
                    val entries = (weakCache.c as LinkedHashMap<Any?, Any?>)[a] as ArrayList<Any?>?
                    if (entries != null) {
                        val count = entries.size
                        // Uses the first entry whose image is still reachable. Entries whose
                        // reference was cleared are skipped.
                        for (i in 0 until count) {
                            val entry = entries[i] as WeakEntry
                            val loaded = entry.imageRef.get() as LoadedImage?
                            val candidate = if (loaded != null) CachedImage(loaded, entry.extras) else null
                            if (candidate != null) {
                                found = candidate
                                break
                            }
                        }
                        weakCache.g()
                    }
                }
                // An image that is not shareable is removed from both caches once it is found, so
                // a later lookup cannot return the same instance.
                if (found != null && !found.image.isShareable) {
                    synchronized(memoryCache.lock) {
                        memoryCache.strongCache.remove(a)
                        (memoryCache.weakCache.c as LinkedHashMap<Any?, Any?>).remove(a)
                    }
                }
                found
            }
        } else {
            null
        }
        if (c != null) {
            val image = c.image

            val bitmapImage = if (image is BitmapHolder) image else null

            if (bitmapImage != null) {
                val config = bitmapImage.bitmap.config
                // A bitmap whose config, or ARGB_8888 when the config is null, passes a_2.x is
                // rejected unless the request's allowHardwareKey extra is true.
                if (android.support.v4.media.session.a_2.x(config ?: Bitmap.Config.ARGB_8888)
                    && !(ImageExtras.requestExtra(f, ImageRequestKeys.allowHardwareKey) as Boolean)
                ) {
                    return null
                }
            }

            // When the key carries coil#size, which computeMemoryKey adds for transformed
            // requests, only an exact string match with g is accepted.
            val s = a.extras["coil#size"] as String?
            if (s != null) {
                if (s != g.toString()) return null
            } else {
                val isSampled = (c.extras["coil#is_sampled"] as? Boolean) ?: false
                val precision = f.precision
                // Without a stored size, dimensions are checked when the cached image was sampled,
                // or when a concrete size is requested with a precision other than INEXACT. In
                // every other case the image is accepted at any size.
                if (isSampled || g != TargetSize.ORIGINAL && precision != SizePrecision.INEXACT) {
                    val itemWidth = image.width
                    val itemHeight = image.height
                    // Bitmaps are also capped by the request's maxBitmapSizeKey. Other images have
                    // no cap.
                    val resultSize = if (image is BitmapHolder) {
                        ImageExtras.requestExtra(f, RequestKeys.maxBitmapSizeKey) as TargetSize
                    } else {
                        TargetSize.ORIGINAL
                    }

                    val requestedWidth = g.width
                    val maxWidth = resultSize.width
                    // Each target dimension is the smaller of the requested value and the cap. A
                    // dimension that is not a PixelDimension counts as Int.MAX_VALUE.
                    val dstWidth = Math.min(
                        if (requestedWidth is PixelDimension) requestedWidth.px else Int.MAX_VALUE,
                        if (maxWidth is PixelDimension) maxWidth.px else Int.MAX_VALUE
                    )
                    val requestedHeight = g.height
                    val maxHeight = resultSize.height
                    val dstHeight = Math.min(
                        if (requestedHeight is PixelDimension) requestedHeight.px else Int.MAX_VALUE,
                        if (maxHeight is PixelDimension) maxHeight.px else Int.MAX_VALUE
                    )
                    val widthPercent = dstWidth.toDouble() / itemWidth
                    val heightPercent = dstHeight.toDouble() / itemHeight

                    // If either target dimension is unbounded, FIT is used whatever f1 is.
                    val scale = if (dstWidth != Int.MAX_VALUE && dstHeight != Int.MAX_VALUE) f1 else ScaleMode.FIT

                    // FILL follows the axis with the larger ratio, FIT the axis with the smaller
                    // one. Example: a 200x100 image and a 100x100 target give widthPercent 0.5 and
                    // heightPercent 1.0. FIT picks width, with difference 100 and multiplier 0.5.
                    val (difference, multiplier) = when (scale) {
                        ScaleMode.FILL -> if (widthPercent > heightPercent) {
                            abs(dstWidth - itemWidth) to widthPercent
                        } else {
                            abs(dstHeight - itemHeight) to heightPercent
                        }
                        ScaleMode.FIT -> if (widthPercent < heightPercent) {
                            abs(dstWidth - itemWidth) to widthPercent
                        } else {
                            abs(dstHeight - itemHeight) to heightPercent
                        }
                    }
                    // A difference of one pixel or less is always accepted. Beyond that, EXACT
                    // needs multiplier exactly 1.0, INEXACT needs multiplier at most 1.0, and any
                    // other precision passes. In the example above, EXACT rejects and INEXACT
                    // accepts.
                    if (difference > 1) {
                        when (precision) {
                            SizePrecision.EXACT -> if (!(multiplier == 1.0)) return null
                            SizePrecision.INEXACT -> if (!(multiplier <= 1.0)) return null
                        }
                    }
                }
            }
            return c
        } else {
            return null
        }
    }

    override fun createDataFetcher(uri: Uri): e_2 {
        // The fetcher is built from the ContentResolver target, the uri and a fixed 0 argument.
        return com.bumptech.glide.load.data.a_2((target as ContentResolver), uri, 0)
    }

    @Throws(IOException::class)
    override fun skip(i: Long): Long {
        // Returns how many bytes were actually skipped, and a negative request returns 0 without
        // touching the stream. When skip makes no progress, one byte is read to tell a stalled
        // stream from end of stream, and -1 ends the loop. Example: skipping 10 with 4 bytes left
        // returns 4.
        if (i < 0) return 0

        var n = i
        while (n > 0) {
            val skipped = (target as InputStream).skip(n)
            if (skipped > 0) {
                n -= skipped
            } else if ((target as InputStream).read() != -1) {
                n -= 1L
            } else {
                break
            }
        }
        return i - n
    }

    @Throws(IOException::class)
    override fun readByte(): Short {
        // Returns the byte as 0..255 in a Short. End of stream throws EndOfStreamException instead
        // of returning -1.
        val b = (target as InputStream).read()
        if (b == -1) throw EndOfStreamException()
        return b.toShort()
    }

    @Throws(IOException::class)
    override fun readFully(i: Int, bs: ByteArray): Int {
        // Fills bs from offset 0 with up to i bytes, looping because one read may return fewer
        // bytes than asked. The count is below i only at end of stream. The exception is thrown
        // only when nothing was read, and i of 0 returns 0 without reading.
        var a = 0
        var ret = 0
        while (a < i) {
            ret = (target as InputStream).read(bs, a, i - a)
            if (ret == -1) break
            a += ret
        }
        if (a == 0 && ret == -1) throw EndOfStreamException()
        return a
    }

    override fun onFailure(e: Exception) {
        // e must be an ApiException, or the cast throws. Any status other than RESOLUTION_REQUIRED
        // reports SETTINGS_NOT_SATISFIED. The one exception is SETTINGS_CHANGE_UNAVAILABLE with
        // airplane mode on and the GPS provider enabled, which retries requestLocation instead.
        val apiException = e as ApiException
        val statusCode = apiException.statusCode
        val t = target as FusedLocationClient
        if (statusCode != CommonStatusCodes.RESOLUTION_REQUIRED) {
            if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE) {
                val contentResolver = t.context.contentResolver
                var gps = false
                if (Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                    val appContext = t.context
                    try {
                        // Any exception from the location manager leaves gps false, so the error
                        // below is reported.
                        gps = (appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                            .isProviderEnabled(LocationManager.GPS_PROVIDER)
                    } catch (ex: Exception) {
                    }
                    if (gps) {
                        t.requestLocation()
                        return
                    }
                }
            }
            t.listener.onLocationError(t, LocationFailure.SETTINGS_NOT_SATISFIED, null)
        } else {
            // RESOLUTION_REQUIRED case. Without the dialog, it requests anyway only when
            // forceLocationRequest is set and locationServicesAvailable is true. Otherwise it
            // reports SETTINGS_NOT_SATISFIED when services are available and POSITION_UNAVAILABLE
            // when they are not.
            val currentLocationRequest = t.options
            val showDialog = currentLocationRequest.showLocationDialog
            val appContext = t.context
            val locationServicesAvailable = com.bumptech.glide.d_2.K(appContext)
            val listener = t.listener
            if (!showDialog) {
                if (currentLocationRequest.forceLocationRequest && locationServicesAvailable) {
                    t.requestLocation()
                } else {
                    listener.onLocationError(
                        t,
                        if (locationServicesAvailable) LocationFailure.SETTINGS_NOT_SATISFIED else LocationFailure.POSITION_UNAVAILABLE,
                        null
                    )
                }
            } else {
                // With the dialog enabled, resolution starts from the current activity. A missing
                // activity, a SendIntentException, or an exception that is not resolvable each
                // report INTERNAL_ERROR.
                try {
                    val r = apiException as ResolvableApiException
                    val activity = appContext.currentActivity
                    if (activity == null) {
                        listener.onLocationError(
                            t,
                            LocationFailure.INTERNAL_ERROR,
                            "Tried to open location dialog while not attached to an Activity."
                        )
                    } else {
                        // Show the dialog that is originated from Google Play Services.
                        val requestCode = Random().nextInt(10000)
                        // The random code, in 0..9999, is stored on t before the resolution starts
                        // and is also used as its request code.
                        t.requestCode = requestCode
                        r.startResolutionForResult(activity, requestCode)
                    }
                } catch (ex: IntentSender.SendIntentException) {
                    listener.onLocationError(t, LocationFailure.INTERNAL_ERROR, null)
                } catch (ex: ClassCastException) {
                    listener.onLocationError(t, LocationFailure.INTERNAL_ERROR, null)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Combines two bytes big-endian, with the first byte high. Example: 0x12 then 0x34 give
        // 0x1234, which is 4660.
        return this.readByte().toInt() shl 8 or this.readByte().toInt()
    }

    /**
     * A null value removes the key instead of storing null. Writes use apply, so they are
     * committed asynchronously.
     */
    fun putString2(name: String, value: String?) {
        val prefs = target as SharedPreferences
        if (value == null) {
            prefs.edit().remove(name).apply()
        } else {
            prefs.edit().putString(name, value).apply()
        }
    }

    fun removeString(name: String) {
        (target as SharedPreferences).edit().remove(name).apply()
    }

    /**
     * Returns null both for an absent key and for a key stored as null. A stored value of another
     * type makes getString throw ClassCastException.
     */
    fun getString(name: String): String? {
        val prefs = target as SharedPreferences
        return if (prefs.contains(name)) prefs.getString(name, null) else null
    }

    /**
     * b1 must not be null, or the !! throws NullPointerException.
     */
    fun setCredentialsCanRefresh(b1: Boolean?) {
        (target as SharedPreferences).edit().putBoolean("com.auth0.credentials_can_refresh", b1!!).apply()
    }

    /**
     * Same rule as putString2, for Long values: null removes the key.
     */
    fun putLong2(name: String, value: Long?) {
        val prefs = target as SharedPreferences
        if (value == null) {
            prefs.edit().remove(name).apply()
        } else {
            prefs.edit().putLong(name, value).apply()
        }
    }

    @Throws(ArchiveException::class)
    override fun decryptData(i: Int, i1: Int, bs: ByteArray): Int {
        if (i < 0 || i1 < 0) throw ArchiveException("one of the input parameters were null in standard decrypt data")

        for (i2 in i until i + i1) {
            val keys = target as KeyStream
            val bi = (((bs[i2].toInt() and 255) xor keys.decryptByte()) and 255).toByte()
            // The key update is given the decrypted byte, not the ciphertext.
            keys.updateKeys(bi)
            bs[i2] = bi
        }

        return i1
    }

    fun toJson(o1: Any?): String {
        // Encodes o1 with the encoder config held in target. An IOException is swallowed, and
        // whatever was written up to that point is returned, possibly an empty string.
        val writer = StringWriter()

        try {
            val config = target as JsonEncoderConfig
            val it = JsonObjectWriter(
                writer,
                config.objectEncoders,
                config.valueEncoders,
                config.fallbackEncoder,
                config.ignoreNullValues
            )
            // add, then finish, then flush of jsonWriter. The StringWriter is read only after this
            // sequence completes.
            it.add(o1)
            it.finish()
            it.jsonWriter.flush()
        } catch (e: IOException) {
        }

        return writer.toString()
    }

    suspend fun fetchTcfData(language: String): Result<Any> {
        // Loads data for the given language and returns tcfData as a success. Any exception,
        // including a null tcfData after loading, becomes a failure holding a MessageException
        // with the original exception as its cause.
        return try {
            (target as TcfService).loadTcfData(language)
            Result.success((target as TcfService).tcfData!!)
        } catch (e: Exception) {
            Result.failure(
                MessageException(
                    "Unable to initialise due to poor or no network connection while fetching the TCF data.",
                    e
                )
            )
        }
    }

    suspend fun fetchTcfStrings(): Result<Any> {
        // Same pattern as fetchTcfData, applied to tcfStrings, with the same failure message.
        return try {
            (target as TcfService).loadTcfStrings()
            Result.success((target as TcfService).tcfStrings!!)
        } catch (e: Exception) {
            Result.failure(
                MessageException(
                    "Unable to initialise due to poor or no network connection while fetching the TCF data.",
                    e
                )
            )
        }
    }

    companion object {
        /** Whether the PayPal app-switch link opens the PayPal app. */
        @JvmStatic
        fun isPayPalInstalled(holder: MultiTypeHolder): Boolean {
            val uri = Uri.parse("https://www.paypal.com/app-switch-checkout")
            // holder must have been built with a MerchantStore target, or the cast throws.
            val context = (holder.target as MerchantStore).context
            val intent = Intent("android.intent.action.VIEW", uri)
            intent.addCategory("android.intent.category.BROWSABLE")
            // Finds the default handler for a browsable VIEW of the link. The result is true only
            // when that handler's package equals the fixed name; no handler, or one from another
            // package, gives false.
            val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            val activityInfo = resolveInfo?.activityInfo
            val packageName = if (activityInfo != null) activityInfo.packageName else null
            return packageName == "com.paypal.android.p2pmobile"
        }
    }
}
