/*
 * Defines an abstract kotlinx.serialization decoder in which every element-level call goes back to
 * a single-value decode method on the same instance. Subclasses must supply byte, short, int and
 * long. The remaining primitives, strings, chars and enums fail through throwUnsupported. The same
 * class declares abstract hooks for window styling, typefaces and touch handlers, and handleConfig
 * copies keys from a React Native config map onto a TouchHandler. The companion holds unrelated
 * static helpers for flows, views, WebView reflection, SVG-style viewBox scaling, motion easing,
 * radii, system bars, screens and consent results. Its nativeLoader is the only shared mutable
 * state: init must set it before isLibraryAvailable is called, and both read and write it under
 * the class lock.
 */
package app.decoder

import android.animation.TimeInterpolator
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.webkit.WebView
import androidx.activity.SystemBarStyle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.net2.ApiClient
import app.net2.ApiRequestOwner
import bridge.ConsentResponse
import bridge.InsetsListener
import bridge.UserInteraction
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Dynamic
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.LengthPercentage
import com.facebook.react.uimanager.LengthPercentageType
import com.facebook.react.uimanager.i0_2
import com.usercentrics.sdk.ui.PredefinedUIResponse
import consent.InteractionChoice
import control.UnmatchedBranchException
import convert.ArrayConverter
import cutout.CutoutModeSetter
import app.datastore.DataStoreDelegate
import decoding.ElementDecoder
import descriptors.GeneratedDescriptor
import dispatch.SharedDispatcher
import events.HandlerEventBuilder
import failures.DecodingException
import app.network.CombinedFlow
import app.network.ErrorCatchingContinuation
import flows.RequestBlock
import gestures.HandlerTask
import gestures.TouchHandler
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import jobs.ScopeFactory
import jobs.SupervisingJob
import kotlin.coroutines.g
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import logging.FLogger
import navbar.NavigationBarContrast
import pathdata.PathNode
import pixels.PixelConverter
import reflection.ClassRef
import scopes.TaskScope
import screens.PresentationStyle
import screens.ScreenView
import statusbar.StatusBarContrast
import app.shared.MultiTypeHolder
import streams.CatchingFlow
import app.flow.SingleValueFlow
import app.utils.IntentUtils

/**
 * kind is fixed at construction and selects behaviour in toString and hashCode; only the value 21
 * is treated specially there, and every other value keeps the Object defaults.
 */
abstract class BaseDecoder(@JvmField val kind: Int) : Decoder, ElementDecoder {

    /**
     * Nested structures are decoded by this same instance with no per-structure state, which is
     * why endStructure below has nothing to undo.
     */
    override fun beginStructure(descriptor: SerialDescriptor): ElementDecoder = this

    /**
     * In this base class decodeNotNullMark always returns true, so the null branch is reached only
     * if a subclass overrides that mark and returns false for a non-nullable deserializer.
     */
    override fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<*>,
        previousValue: Any?,
    ): Any? = if (deserializer.descriptor.isNullable || decodeNotNullMark()) {
        decodeSerializableValue(deserializer)
    } else {
        null
    }

    override fun decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<*>,
        previousValue: Any?,
    ): Any? = decodeSerializableValue(deserializer)

    /**
     * The deserializer calls back into this decoder, so what it can read depends on which
     * primitive methods the subclass implements.
     */
    override fun decodeSerializableValue(deserializer: KSerializer<*>): Any? =
        deserializer.deserialize(this)

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * Every unsupported primitive goes through this method. The message names the concrete runtime
     * class, so the exception points at the subclass that lacked support.
     */
    open fun throwUnsupported() {
        throw DecodingException("${ClassRef.of(this::class.java)} can't retrieve untyped values")
    }

    /**
     * If a subclass overrides throwUnsupported so that it returns normally, the
     * NullPointerException that follows still ends the call, so this method never yields a value.
     * The same pattern is repeated for float, double, char, string and enum.
     */
    override fun decodeBoolean(): Boolean {
        throwUnsupported()
        throw NullPointerException()
    }

    /**
     * These four are the only primitives a subclass is forced to implement; the matching element
     * methods below delegate to them.
     */
    abstract override fun decodeByte(): Byte

    abstract override fun decodeShort(): Short

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    override fun decodeFloatElement(descriptor: GeneratedDescriptor, index: Int): Float = decodeFloat()

    override fun decodeFloat(): Float {
        throwUnsupported()
        throw NullPointerException()
    }

    override fun decodeDouble(): Double {
        throwUnsupported()
        throw NullPointerException()
    }

    override fun decodeChar(): Char {
        throwUnsupported()
        throw NullPointerException()
    }

    override fun decodeString(): String {
        throwUnsupported()
        throw NullPointerException()
    }

    /**
     * Inline values are read by this same decoder, so an inline wrapper is decoded exactly like
     * its underlying primitive.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        throwUnsupported()
        throw NullPointerException()
    }

    override fun decodeNotNullMark(): Boolean = true

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    override fun decodeByteElement(descriptor: GeneratedDescriptor, index: Int): Byte = decodeByte()

    override fun decodeShortElement(descriptor: GeneratedDescriptor, index: Int): Short = decodeShort()

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeDoubleElement(descriptor: GeneratedDescriptor, index: Int): Double = decodeDouble()

    override fun decodeCharElement(descriptor: GeneratedDescriptor, index: Int): Char = decodeChar()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    /**
     * Looks up the element descriptor at index and passes it to decodeInline, which here ignores
     * it and returns this.
     */
    override fun decodeInlineElement(descriptor: GeneratedDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun toString(): String {
        // For kind 21 the string is the class's type name, which hashCode below depends on; the !!
        // throws if typeName returns null.
        return when (kind) {
            21 -> {
                ClassRef.of(this@BaseDecoder::class.java).typeName()!!
            }
            else -> super.toString()
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // For kind 21 the hash comes from that type-name string, so two instances of the same
            // class and kind hash equally; other kinds keep identity hashing.
            21 -> {
                toString().hashCode()
            }
            else -> {
                super.hashCode()
            }
        }
    }

    abstract fun setMode(i: Int)

    abstract fun getComponentClass(): Class<*>?

    abstract fun getComponentName(): String?

    open fun configureWindow(window: Window) {
    }

    abstract fun setTypeface(typeface: Typeface, boolean: Boolean)

    abstract fun applySystemBarsAppearance(onSurface: SystemBarStyle, surface: SystemBarStyle, window: Window, view: View, isSystemNightMode: Boolean, shouldEnableEdgeToEdge: Boolean)

    abstract fun createHandlerDelegate(context: TouchHandler): HandlerEventBuilder

    abstract fun createHandler(reactContext: ReactApplicationContext): TouchHandler

    /**
     * Each key is applied only if present. Keys that are missing keep whatever resetConfig leaves,
     * so the handler never carries values over from an earlier config.
     */
    open fun handleConfig(handler: TouchHandler, config: ReadableMap) {
        handler.resetConfig()
        if (config.hasKey("shouldCancelWhenOutside")) {
            handler.shouldCancelWhenOutside = config.getBoolean("shouldCancelWhenOutside")
        }
        if (config.hasKey("enabled")) {
            val enabled = config.getBoolean("enabled")
            val handlerView = handler.view
            // The task is scheduled only when the handler already has a view and the flag actually
            // changes. It is posted before the new value is stored.
            if (handlerView != null && handler.isEnabled != enabled) {
                UiThreadUtil.runOnUiThread(HandlerTask(0, handler))
            }
            handler.isEnabled = enabled
        }
        if (config.hasKey("hitSlop")) {
            // A plain number sets the same slop on all four sides and leaves width and height as
            // NaN. For example, 8 becomes dipToPx(8) on left, top, right and bottom.
            if (config.getType("hitSlop") == ReadableType.Number) {
                val hitSlop = PixelConverter.dipToPx(config.getDouble("hitSlop").toFloat())
                handler.setHitSlop(hitSlop, hitSlop, hitSlop, hitSlop, Float.NaN, Float.NaN)
            } else {
                // A map is read with side keys overriding the shared horizontal and vertical
                // values. For example, {horizontal: 10, top: 4} gives left = right = dipToPx(10),
                // top = dipToPx(4), and bottom, width and height as NaN. The !! throws if getMap
                // yields null.
                val hitSlop = config.getMap("hitSlop")
                val hitSlopSize = Float.NaN
                var horizontalPad = Float.NaN
                var verticalPad = Float.NaN
                if (hitSlop!!.hasKey("horizontal")) {
                    horizontalPad = PixelConverter.dipToPx(hitSlop.getDouble("horizontal").toFloat())
                }
                if (hitSlop.hasKey("vertical")) {
                    verticalPad = PixelConverter.dipToPx(hitSlop.getDouble("vertical").toFloat())
                }
                val l = if (hitSlop.hasKey("left")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("left").toFloat())
                } else {
                    horizontalPad
                }
                val t = if (hitSlop.hasKey("top")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("top").toFloat())
                } else {
                    verticalPad
                }
                val r = if (hitSlop.hasKey("right")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("right").toFloat())
                } else {
                    horizontalPad
                }
                val b = if (hitSlop.hasKey("bottom")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("bottom").toFloat())
                } else {
                    verticalPad
                }
                // Width and height have no shorthand; when absent they stay NaN, just like an
                // unset side.
                val w = if (hitSlop.hasKey("width")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("width").toFloat())
                } else {
                    Float.NaN
                }
                val h = if (hitSlop.hasKey("height")) {
                    PixelConverter.dipToPx(hitSlop.getDouble("height").toFloat())
                } else {
                    hitSlopSize
                }
                // NaN marks every edge or size that the config did not specify.
                handler.setHitSlop(l, t, r, b, w, h)
            }
        }
        // These three flags are copied as is; mouseButton is passed through as the raw integer
        // from the map.
        if (config.hasKey("needsPointerData")) {
            handler.needsPointerData = config.getBoolean("needsPointerData")
        }
        if (config.hasKey("manualActivation")) {
            handler.manualActivation = config.getBoolean("manualActivation")
        }
        if (config.hasKey("mouseButton")) {
            handler.mouseButton = config.getInt("mouseButton")
        }
    }

    companion object {
        /**
         * Set only by init; isLibraryAvailable reads it and refuses to proceed while it is null.
         */
        @JvmField
        var nativeLoader: Callback2? = null

        /**
         * Wraps the client and request in a RequestBlock with a null third argument and exposes it
         * as a SingleValueFlow.
         */
        @JvmStatic
        fun requestFlow(api: ApiClient, request: ApiRequestOwner): SingleValueFlow {
            val block = RequestBlock(api, request, null)
            return SingleValueFlow(block)
        }

        @JvmStatic
        fun collectWithCallbacks(
            originalFlow: SingleValueFlow,
            onSuccess: (Any?) -> Unit,
            onError: (Throwable) -> Unit,
        ): CatchingFlow {
            // onError is handed to both the combined flow and the error-catching continuation, so
            // failures from either layer reach the same callback.
            val combined = CombinedFlow(originalFlow, onSuccess, onError)
            val errorHandler = ErrorCatchingContinuation(null, onError, 0)
            return CatchingFlow(combined, errorHandler)
        }

        /**
         * Searches each child's subtree with findViewById but never checks the group itself. A
         * non-ViewGroup or null argument returns null at once, and the first match in child order
         * wins.
         */
        @JvmStatic
        fun findViewByIdRecursive(id: Int, viewGroup: View?): View? {
            if (viewGroup !is ViewGroup) {
                return null
            }
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                val view = child.findViewById<View>(id)
                if (view != null) {
                    return view
                }
            }
            return null
        }

        /**
         * Joins with a bare comma and no spaces: ["a","b"] becomes "a,b", and an empty list
         * becomes "".
         */
        @JvmStatic
        fun joinWithCommas(list: List<String>): String {
            val sb = StringBuilder()
            list.joinTo(sb, ",")
            return sb.toString()
        }

        @JvmStatic
        @Throws(
            ClassNotFoundException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
        )
        /**
         * From API 28 the public WebView.getWebViewClassLoader is used. Below that, the static
         * getFactory method is called reflectively and its class's loader is used. That loader
         * then resolves the glue class without initializing it, and its static
         * createWebViewProviderFactory is invoked.
         */
        fun getWebViewProviderFactory(): InvocationHandler {
            val webViewClassLoader: ClassLoader?
            if (Build.VERSION.SDK_INT >= 28) {
                webViewClassLoader = WebView.getWebViewClassLoader()
            } else {
                val factory: Any?
                try {
                    val method = WebView::class.java.getDeclaredMethod("getFactory")
                    method.setAccessible(true)
                    factory = method.invoke(null as Any?)
                } catch (e: NoSuchMethodException) {
                    // Reflection failures in the pre-28 lookup are rewrapped as RuntimeException,
                    // whereas failures in the later class lookup and invoke propagate as the
                    // declared checked exceptions.
                    throw RuntimeException(e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(e)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                }
                webViewClassLoader = factory!!.javaClass.classLoader
            }
            val declaredMethod = Class.forName(
                "org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                webViewClassLoader,
            ).getDeclaredMethod("createWebViewProviderFactory")
            // The cast throws ClassCastException if the returned object is not an
            // InvocationHandler.
            val result = declaredMethod.invoke(null as Any?) as InvocationHandler
            return result
        }

        /**
         * Parses one entry and accepts only values in the inclusive range 0 to 1. Text that is not
         * a number throws NumberFormatException, and a value out of range, such as 1.2, throws
         * IllegalArgumentException.
         */
        @JvmStatic
        fun parseControlPoint(controlPoints: Array<String>, index: Int): Float {
            val controlPoint = controlPoints[index].toFloat()
            require(controlPoint >= 0.0f && controlPoint <= 1.0f) {
                "Motion easing control point value must be between 0 and 1; instead got: $controlPoint"
            }
            return controlPoint
        }

        /**
         * Any one of the three conditions is enough, so a container with a nonzero width but no
         * layout pass still counts.
         */
        @JvmStatic
        fun isLaidOutOrSized(container: ViewGroup): Boolean {
            return container.isLaidOut || container.height > 0 || container.width > 0
        }

        // Maps viewBox onto bounds; align uses xMid/xMax/YMid/YMax or "none"
        @JvmStatic
        fun createScaleMatrix(viewBox: RectF, bounds: RectF, align: String, meetOrSlice: Int): Matrix {
            val boxX = viewBox.left.toDouble()
            val boxY = viewBox.top.toDouble()
            val boxWidth = viewBox.width().toDouble()
            val boxHeight = viewBox.height().toDouble()
            val boundsX = bounds.left.toDouble()
            val boundsY = bounds.top.toDouble()
            val boundsWidth = bounds.width().toDouble()
            val boundsHeight = bounds.height().toDouble()
            // Example: viewBox (0,0,100,50) into bounds (0,0,200,200) gives s_w = 2 and s_h = 4
            // before any aspect rule is applied; a zero-sized viewBox would make these infinite or
            // NaN.
            var s_w = boundsWidth / boxWidth
            var s_h = boundsHeight / boxHeight
            val d_w = boundsX - boxX * s_w
            val d_h = boundsY - boxY * s_h

            var tx: Double
            var ty: Double

            // With meetOrSlice 2 the smaller scale is used and the box is centred by half the
            // spare space. Taking the example above, s = 2 (not above 1), tx = 0 - (200 - 200)/2 =
            // 0 and extraHeight = 200 - 100 = 100, so ty = -50. The other branch, for scales above
            // 1, measures the spare space in viewBox units instead.
            if (meetOrSlice == 2) {
                s_w = Math.min(s_w, s_h)
                val extraHeight: Double
                if (s_w > 1.0) {
                    tx = d_w - (boundsWidth / s_w - boxWidth) / 2.0
                    extraHeight = boundsHeight / s_w - boxHeight
                } else {
                    tx = d_w - (boundsWidth - boxWidth * s_w) / 2.0
                    extraHeight = boundsHeight - boxHeight * s_w
                }
                ty = d_h - extraHeight / 2.0
                s_h = s_w
            } else {
                // Unless align is "none", 0 picks the smaller scale and 1 the larger; with "none",
                // or any other mode, the two axes stay independent.
                if (align != "none" && meetOrSlice == 0) {
                    s_w = Math.min(s_w, s_h)
                    s_h = s_w
                } else if (align != "none" && meetOrSlice == 1) {
                    s_w = Math.max(s_w, s_h)
                    s_h = s_w
                }
                // Alignment is tested as substring matches on xMid, xMax, YMid and YMax. In the
                // example with mode 0 and "xMidYMid", s = 2, tx stays 0 and ty becomes (200 -
                // 100)/2 = 50.
                tx = boundsX - boxX * s_w
                ty = boundsY - boxY * s_h
                if (align.contains("xMid")) {
                    tx += (boundsWidth - boxWidth * s_w) / 2.0
                }
                if (align.contains("xMax")) {
                    tx = boundsWidth - boxWidth * s_w + tx
                }
                if (align.contains("YMid")) {
                    ty = (boundsHeight - boxHeight * s_h) / 2.0 + ty
                }
                if (align.contains("YMax")) {
                    ty = boundsHeight - boxHeight * s_h + ty
                }
            }

            // Translating after the identity and then pre-scaling gives a matrix that scales
            // points first and translates them second, so (100,50) maps to (200,150) in the
            // example.
            val matrix = Matrix()
            matrix.postTranslate(tx.toFloat(), ty.toFloat())
            matrix.preScale(s_w.toFloat(), s_h.toFloat())
            return matrix
        }

        /**
         * A first check is made under the lock, then the lock is taken again to assign, and the
         * check inside the second lock throws IllegalStateException if another thread set the
         * loader in between.
         */
        @JvmStatic
        fun init(delegate: Callback2) {
            val initialized = synchronized(BaseDecoder::class.java) {
                nativeLoader != null
            }
            // An existing loader is kept; only a concurrent first init fails
            if (!initialized) {
                synchronized(BaseDecoder::class.java) {
                    check(nativeLoader == null) { "Cannot re-initialize NativeLoader." }
                    nativeLoader = delegate
                }
            }
        }

        /**
         * The loader is read under the lock, but loadLibrary runs outside it, so a slow load does
         * not block init or other callers.
         */
        @JvmStatic
        fun isLibraryAvailable(s: String): Boolean {
            val loader: Callback2 = synchronized(BaseDecoder::class.java) {
                check(nativeLoader != null) { "NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate())." }
                nativeLoader!!
            }
            return loader.loadLibrary(s)
        }

        /**
         * Default arguments are evaluated per call, so every call that omits scope gets a fresh
         * scope built over a SupervisingJob and the shared dispatcher.
         */
        @JvmStatic
        fun createDataStore(
            name: String,
            migrations: MultiTypeHolder? = null,
            produceMigrations: Function1<Context?, List<Any?>>,
            scope: TaskScope = ScopeFactory.create(g.c(SupervisingJob(), SharedDispatcher.instance)),
        ): DataStoreDelegate = DataStoreDelegate(name, migrations, produceMigrations, scope)

        /**
         * Falls back to defaultResId both when the attribute does not resolve and when it resolves
         * to a type other than 16.
         */
        @JvmStatic
        fun getThemeInt(context: Context, attributeResId: Int, defaultResId: Int): Int {
            val typedValue = IntentUtils.resolveTypedValue(attributeResId, context) ?: return defaultResId
            return if (typedValue.type == 16) {
                typedValue.data
            } else {
                defaultResId
            }
        }

        /**
         * Only the four letters N, n, Y and y are recognised; any other character, such as '1',
         * yields null.
         */
        @JvmStatic
        fun parseBooleanChar(char: Char): Boolean? = when (char) {
            'N', 'n' -> false
            'Y', 'y' -> true
            else -> null
        }

        /**
         * If the theme lacks the attribute the caller's fallback is returned. A resolved value of
         * type other than 3 throws. Text in cubic-bezier(...) or path(...) form is parsed into a
         * PathInterpolator, and anything else is loaded as an interpolator resource by id.
         */
        @JvmStatic
        fun resolveMotionInterpolator(
            context: Context,
            attributePair: Int,
            fallback: Interpolator?,
        ): TimeInterpolator? {
            val fallbackVal = TypedValue()
            if (!context.theme.resolveAttribute(attributePair, fallbackVal, true)) {
                return fallback
            }
            if (fallbackVal.type != 3) {
                throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            }
            val value = fallbackVal.string.toString()
            return if (isFunctionOf(value, "cubic-bezier") || isFunctionOf(value, "path")) {
                val interpolator: Interpolator
                if (isFunctionOf(value, "cubic-bezier")) {
                    // 13 is the length of "cubic-bezier(". For example "cubic-bezier(0.2,0,0,1)"
                    // yields the four points 0.2, 0, 0 and 1, each checked by parseControlPoint;
                    // three or five points throw.
                    val controlPoints = value.substring(13, value.length - 1)
                        .split(",".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    if (controlPoints.size != 4) {
                        throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ${controlPoints.size}")
                    }
                    interpolator = PathInterpolator(
                        parseControlPoint(controlPoints, 0),
                        parseControlPoint(controlPoints, 1),
                        parseControlPoint(controlPoints, 2),
                        parseControlPoint(controlPoints, 3),
                    )
                } else {
                    if (!isFunctionOf(value, "path")) {
                        throw IllegalArgumentException("Invalid motion easing type: $value")
                    }
                    // 5 is the length of "path(". The inner text is parsed into nodes and drawn
                    // into a fresh Path, and any RuntimeException while applying them is rethrown
                    // with that text attached.
                    val path = value.substring(5, value.length - 1)
                    val pathInstance = Path()
                    val parsedPath = i0_2.f(path)
                    try {
                        PathNode.applyToPath(parsedPath, pathInstance)
                    } catch (e: RuntimeException) {
                        throw RuntimeException("Error in parsing $path", e)
                    }
                    interpolator = PathInterpolator(pathInstance)
                }
                interpolator
            } else {
                // Reached for text in neither form as well, so such a value is loaded through its
                // resourceId.
                AnimationUtils.loadInterpolator(context, fallbackVal.resourceId)
            }
        }

        /**
         * Requires both the "name(" prefix and a closing parenthesis: "path(M0,0)" matches "path",
         * but "path" alone or "pathx(…)" does not.
         */
        @JvmStatic
        fun isFunctionOf(s: String, s1: String): Boolean {
            return s.startsWith("$s1(") && s.endsWith(")")
        }

        /**
         * A number must be non-negative and becomes POINT; a string must end in % and parse to a
         * non-negative float and becomes PERCENT. Examples: 12 gives 12 points, "50%" gives 50
         * percent, "-5%" and -3 give null without a warning, and "abc%", "10px" or a map give null
         * with a warning.
         */
        @JvmStatic
        fun parseRadius(dynamic: Dynamic): LengthPercentage? {
            return when (dynamic.type) {
                ReadableType.Number -> {
                    val num = dynamic.asDouble()
                    if (num >= 0) {
                        LengthPercentage(num.toFloat(), LengthPercentageType.POINT)
                    } else {
                        null
                    }
                }
                ReadableType.String -> {
                    val s = dynamic.asString()
                    if (s.endsWith("%")) {
                        val sub = s.substring(0, s.length - 1)
                        try {
                            val num = sub.toFloat()
                            if (num >= 0) {
                                LengthPercentage(num, LengthPercentageType.PERCENT)
                            } else {
                                null
                            }
                        } catch (e: NumberFormatException) {
                            FLogger.warn("ReactNative", "Invalid percentage format: $s")
                            null
                        }
                    } else {
                        FLogger.warn("ReactNative", "Invalid string value: $s")
                        null
                    }
                }
                else -> {
                    FLogger.warn("ReactNative", "Unsupported type for radius property: ${dynamic.type}")
                    null
                }
            }
        }

        /**
         * Edge-to-edge installs an InsetsListener(1) on the decor view, otherwise any listener is
         * cleared; ViewCompat.a0 is then called on the decor view in both cases.
         */
        @JvmStatic
        fun setDecorInsetsListener(window: Window, applyEdgeToEdge: Boolean) {
            val isEnabled = applyEdgeToEdge
            if (isEnabled) {
                window.decorView.setOnApplyWindowInsetsListener(InsetsListener(1))
            } else {
                window.decorView.setOnApplyWindowInsetsListener(null)
            }
            ViewCompat.a0(window.decorView)
        }

        @JvmStatic
        fun setStatusBarStyle(window: Window, applyEdgeToEdge: Boolean) {
            // Called with the inverse of applyEdgeToEdge; every other step below runs only when
            // edge-to-edge is requested.
            android.support.v4.media.session.a_2.E(window, !applyEdgeToEdge)
            if (applyEdgeToEdge) {
                val transparent = 0
                // 48 masks the night-mode bits of uiMode, 32 means night
                val isDarkMode = window.context.resources.configuration.uiMode.and(48) == 32
                val sdkInt = Build.VERSION.SDK_INT
                if (sdkInt >= 29) {
                    StatusBarContrast.disable(window)
                    NavigationBarContrast.disable(window)
                }
                window.statusBarColor = transparent
                // The status bar is always made transparent. The navigation bar is transparent
                // from API 29 onward. On API 27 and 28 in light mode it is near-opaque white, and
                // any other case below API 29 uses half-transparent dark grey.
                window.navigationBarColor = when {
                    sdkInt < 29 -> {
                        if (sdkInt >= 27 && !isDarkMode) {
                            Color.argb(230, 255, 255, 255)
                        } else {
                            Color.argb(128, 27, 27, 27)
                        }
                    }
                    else -> transparent
                }
                // The controller is passed true when the configuration is not in night mode, so
                // the bar appearance follows the current uiMode rather than the requested style.
                val windowInsetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)
                val isLightAppearance = !isDarkMode
                windowInsetsControllerCompat.c(isLightAppearance)
                if (sdkInt >= 28) {
                    // Cutout mode is changed only from API 28, with one value from API 30 onward
                    // and another on API 28 and 29.
                    CutoutModeSetter.apply(window.attributes, if (sdkInt >= 30) 3 else 1)
                }
            }
        }

        /**
         * True only for a form sheet with exactly one detent whose value is -1.0; a form sheet
         * with two detents, or one detent of another value, returns false.
         */
        @JvmStatic
        fun isFormSheetFixedDetent(screen: ScreenView): Boolean {
            return screen.stackPresentation == PresentationStyle.FORM_SHEET && screen.sheetDetents.size == 1 && screen.sheetDetents.first().toDouble() == -1.0
        }

        @JvmStatic
        fun isFormSheet(screen: ScreenView): Boolean {
            return screen.stackPresentation == PresentationStyle.FORM_SHEET
        }

        /**
         * Each of the four known choices maps to the UserInteraction of the same name, and any
         * other value throws UnmatchedBranchException; consents and controllerId are copied
         * unchanged.
         */
        @JvmStatic
        fun toConsentState(consentUserResponse: PredefinedUIResponse): ConsentResponse {
            val userInteraction = when (consentUserResponse.userInteraction) {
                InteractionChoice.ACCEPT_ALL -> UserInteraction.ACCEPT_ALL
                InteractionChoice.DENY_ALL -> UserInteraction.DENY_ALL
                InteractionChoice.GRANULAR -> UserInteraction.GRANULAR
                InteractionChoice.NO_INTERACTION -> UserInteraction.NO_INTERACTION
                else -> throw UnmatchedBranchException(0)
            }
            return ConsentResponse(
                userInteraction,
                consentUserResponse.consents,
                consentUserResponse.controllerId,
            )
        }

        @JvmStatic
        fun toWritableMap(consentState: ConsentResponse): WritableMap {
            val map = Arguments.createMap()
            map.putString("controllerId", consentState.controllerId)
            // userInteraction crosses the bridge as its ordinal, so reordering the UserInteraction
            // constants changes the numbers the JavaScript side receives.
            map.putInt("userInteraction", consentState.userInteraction.ordinal)
            map.putArray("consents", ArrayConverter.toWritableArray(consentState.consents))
            return map
        }
    }
}
