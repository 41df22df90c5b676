/*
 * Static helpers called from network, consent, React bridge, survey and UI code: measure-spec
 * checks and row layout of link views, close-with-suppression helpers, Base64 and bit-string
 * wrappers that turn failures into GppException, big-endian and length-prefixed byte reads,
 * optional JSON string reads, and consent conversion to React Native arrays. The helpers share no
 * state. readVariableLengthBytes reads its length prefix through readBigEndianLong.
 * instantiateGlideModule sends each reflective failure through throwInstantiationError. The only
 * instance member assumes the object is an AdjustConsentApplier.
 */
package app.network3

import adjust.AdjustConsentApplier
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.TextView
import app.consent2.ViewAccessor
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableArray
import com.facebook.react.uimanager.x0_2
import com.lorrovia.sdk.ubform.sdk.field.model.ScreenshotModel
import com.lorrovia.sdk.ubform.sdk.page.model.PageModel
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.h_2
import config.PoolConfig
import constants.MathConstants
import decoding.DecodeBufferHolder
import dispatch.DispatchedContinuations
import encoding.Base642
import errors.GppException
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.util.ArrayList
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Encoder
import org.json.JSONObject
import pools.BoundedObjectPool
import pools.ObjectPool
import react.ReactContextHelper
import survey.SurveyQuestionType
import theme.ButtonStyle
import theme.Theme
import util.HashCodes

abstract class CommonUtils {

    /**
     * Requires the concrete instance to be an AdjustConsentApplier; on any other subclass the cast
     * throws ClassCastException before anything is logged.
     */
    open fun Exception.reportAdjustError() {
        (this@CommonUtils as AdjustConsentApplier).logger.error(this, "Failed to apply consent to Adjust")
    }

    companion object {

        // Guard helper – ensures view has explicit layout when catalyst lays it out
        @JvmStatic
        fun checkExplicitSize(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            // EXACTLY and AT_MOST both pass; only an UNSPECIFIED mode on either axis fails.
            if (widthMode == View.MeasureSpec.UNSPECIFIED || heightMode == View.MeasureSpec.UNSPECIFIED) {
                throw IllegalStateException(
                    "A catalyst view must have an explicit width and height given to it. This should normally happen as part of the standard catalyst UI framework."
                )
            }
        }

        @JvmStatic
        fun hashCombine(value: Int, other: String): Int =
            HashCodes.combine(value, 31, other)


        /**
         * A null view yields null rather than false, so callers can tell a missing view from an
         * unhandled event.
         */
        @JvmStatic
        fun dispatchTouchEvent(view: View?, event: MotionEvent) : Boolean? =
            view?.onTouchEvent(event)

        // Suspends until the producer is closed, then runs [block] however the wait ends.
        @JvmStatic
        suspend fun ProducerScope<*>.awaitClose2(block: ViewAccessor): Unit {
            // coroutineContext[Job] is the running coroutine's job, and only the producer
            // coroutine itself is this same object, so a call from any child or other coroutine
            // fails here.
            if (kotlin.coroutines.coroutineContext[Job] !== this) {
                throw IllegalStateException(
                    "awaitClose() can only be invoked from the producer context")
            }
            try {
                // invokeOnClose resumes the continuation once the channel closes;
                // kotlinx.coroutines allows one such handler per channel, so a second registration
                // throws.
                suspendCancellableCoroutine<Unit> { continuation ->
                    invokeOnClose { continuation.resume(Unit) }
                }
            } finally {
                // Runs after a normal close and also when the waiting coroutine is cancelled,
                // because the cancellation exception passes through this finally.
                block.invoke()
            }
        }

        @JvmStatic
        fun gbToBits(gb: Boolean): String = if (gb) "1" else "0"

        @JvmStatic
        fun getButtonStyle(buttonType: h_2, theme: Theme): ButtonStyle {
            val buttons = theme.buttons
            // Chosen by ordinal rather than by name: ordinal 2 selects denyAllAndHideLayer and 3
            // selects acceptEssential, so reordering the constants of h_2 changes the result, and
            // an ordinal outside 0..4 throws NoWhenBranchMatchedException.
            return when (buttonType.ordinal) {
                0 -> buttons.acceptAll
                1 -> buttons.denyAll
                3 -> buttons.acceptEssential
                2 -> buttons.denyAllAndHideLayer
                4 -> buttons.save
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun isViewPressed(view: View): Boolean  = view.isPressed

        @JvmStatic
        fun Closeable?.closeAndSuppress(exception: Throwable?) {
            if (this == null) return
            if (exception == null) {
                this@closeAndSuppress.close()
            } else {
                try {
                    this@closeAndSuppress.close()
                } catch (closeException: Throwable) {
                    exception.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun AutoCloseable?.closeAndSuppress(exception: Throwable?) {
            if (this == null) return
            if (exception == null) {
                close()
            } else {
                try {
                    close()
                } catch (closeException: Throwable) {
                    exception.addSuppressed(closeException)
                }
            }
        }

        @JvmStatic
        fun createBufferPool(poolFactory: com.google.android.material.datepicker.c_2): ObjectPool<ByteBuffer> {
            // The pool's bound and its initial fill use the same capacity, so the pool starts
            // full; a capacity of 0 gives an empty pool.
            val capacity: Int = (poolFactory.a as PoolConfig).bufferParams.capacity
            return BoundedObjectPool<ByteBuffer>(capacity).also { pool ->
                repeat(capacity) {
                    @Suppress("UNUSED_VARIABLE")
                    val bufferHelper: x0_2 = DecodeBufferHolder.instance
                    // Each prefilled buffer is a new heap ByteBuffer of 16384 bytes; with capacity
                    // 4, that is 65536 bytes reserved up front.
                    pool.release(ByteBuffer.allocate(16384))
                }
            }
        }

        @JvmStatic
        fun layoutLinksInRows(
            context: Context,
            links: ArrayList<View>,
            spacing: Int
        ): LinearLayout {
            // One Paint serves every UCTextView, and its text size is reset for each link before
            // measuring.
            val textPaint = Paint()

            // Rows wrap against the full display width from system resources, not against any
            // parent's width.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val spacingDouble = spacing * 2

            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                var currentRow = LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
                var rowWidth = 0f
                links.forEach { link ->
                    val linkWidth: Float =
                        if (link is UCTextView) {
                            textPaint.textSize = link.textSize
                            textPaint.measureText(link.text.toString())
                        } else {
                            link.measuredWidth.toFloat()
                        }
                    // Each link is charged its width plus twice spacing. With width 1080, spacing
                    // 8 and widths 500, 500, 100, the totals are 516, then 1032, which still fits;
                    // the third gives 1032 + 116 = 1148, so it starts a new row.
                    if (rowWidth + (linkWidth + spacingDouble) > screenWidth) {
                        addView(currentRow)
                        currentRow = LinearLayout(context).apply {
                            orientation = LinearLayout.HORIZONTAL
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        }
                        rowWidth = 0f
                    }

                    currentRow.addView(link, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = 0
                        marginEnd = spacing
                    })
                    rowWidth += linkWidth + spacingDouble
                }
                // The last row is added only if it has children, so an empty links list yields a
                // vertical layout with no rows.
                if (currentRow.childCount > 0) {
                    addView(currentRow)
                }
            }
        }

        @JvmStatic
        @Throws(GppException::class)
        fun decodeBase64Url(base64String: String): String {
            try {
                return Base642.decodeBase64Url(base64String)
            } catch (e: Exception) {
                // Any Exception from the decoder becomes GppException with the original as cause.
                // The third argument is 0 here and 1 in encodeBitString, which tells the two
                // failures apart.
                throw GppException("Failed to decode Base64 URL string: ${e.message}", e, 0)
            }
        }

        @JvmStatic
        @Throws(GppException::class)
        fun encodeBitString(bitString: String): String {
            try {
                return Base642.encodeBitString(bitString)
            } catch (e: Exception) {
                // Same wrapping as decodeBase64Url, with 1 as the third argument.
                throw GppException("Failed to encode bit string: ${e.message}", e, 1)
            }
        }

        /**
         * Encodes [value] through the serializer; when the descriptor check fails and the
         * value is null, a null marker is written instead.
         */
        @JvmStatic
        fun encodeNullableValue(encoder: Encoder, serializer: KSerializer<Any?>, value: Any?) {
            val descriptor = serializer.descriptor
            if (descriptor.c()) {
                encoder.B(serializer, value)
            } else {
                if (value == null) encoder.e() else encoder.B(
                    serializer,
                    value
                )
            }
        }

        @JvmStatic
        fun getCachedInstance(context: ReactContext): ReactContextHelper {
            // One helper per ReactContext: the first call creates it and stores it in instances,
            // and later calls with the same context get that stored helper.
            return ReactContextHelper.instances.getOrPut(context) { ReactContextHelper(context) }
        }

        @JvmStatic
        fun findScreenshotModel(pages: List<PageModel>): ScreenshotModel? {
            // Pages are scanned in order and the models within each page in order, so the first
            // SCREENSHOT match wins. Empty input or no match gives null. The cast throws if a
            // model reports SCREENSHOT but is not a ScreenshotModel.
            for (page in pages) {
                for (model in page.a) {
                    if (model.g == SurveyQuestionType.SCREENSHOT) {
                        return model as ScreenshotModel
                    }
                }
            }
            return null
        }


        @JvmStatic
        fun walkToRootView(editorInfo: EditorInfo, connection: InputConnection?, textView: TextView) {
            if (connection != null && editorInfo.hintText == null) {
                var view = textView.parent
                while (view is View) {
                    view = view.parent
                }
            }
        }

        @JvmStatic
        fun optNullableString(key: String?, json: JSONObject?): String? =
            if (json == null || json.isNull(key)) null else json.optString(key).takeIf { it.isNotEmpty() || !json.isNull(key) }

        @JvmStatic
        fun JSONObject?.optStringOrDefault(key: String?, default: String): String =
            if (this == null || this.isNull(key)) default else this.optString(key, default)

        // Always ends in an exception: a successfully created instance is reported as the wrong type.
        @JvmStatic
        fun instantiateGlideModule(className: String) {
            val clazz: Class<*> = try {
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            // Uses the declared no-argument constructor. A class without one fails with
            // NoSuchMethodException, and an exception thrown inside the constructor arrives
            // wrapped in InvocationTargetException.
            val module: Any = try {
                clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationError(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationError(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationError(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationError(clazz, e)
            }
            throw RuntimeException("Expected instanceof GlideModule, but found: $module")
        }

        @JvmStatic
        fun throwInstantiationError(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readBigEndianLong(input: ByteArrayInputStream, byteCount: Int): Long {
            // At most 8 bytes fit in a Long; a byteCount of 0 or less reads nothing and returns 0.
            if (byteCount > 8) {
                throw IllegalArgumentException("Could not read a number of more than 8 bytes.")
            }
            var result: Long = 0
            for (bytesIndex in 0 until byteCount) {
                val bits = input.read()
                if (bits < 0) {
                    // read() returns -1 at end of stream, and the message reports how many bytes
                    // had been read, such as expected 2, got 1.
                    throw IOException("Missing length bytes: Expected $byteCount, got $bytesIndex.")
                }
                // Big-endian accumulation: bytes 0x01 then 0x02 give (0 shl 8 or 1) = 1, then (1
                // shl 8 or 2) = 258. With 8 bytes and a high first byte the result is negative.
                result = (result shl 8) or bits.toLong()
            }
            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readVariableLengthBytes(input: ByteArrayInputStream): ByteArray {
            // 1. Read the length of the entry value, stored in a fixed number of leading bytes
            val maxLengthVal = 2.0.pow(16) - 1
            // The prefix width depends only on constants, never on the input; toInt() truncates
            // the final quotient toward zero.
            val lengthLength = (ceil(ln(maxLengthVal) / MathConstants.logBase) / 8).toInt()
            // toInt() keeps the low 32 bits of the prefix, and that number sizes the array
            // allocated next.
            val length = readBigEndianLong(input, lengthLength).toInt()
            // 2. Read the value
            val value = ByteArray(length)
            val valueLength = try {
                // A single read call. Any shortfall shows up as a mismatch below; asking for 10
                // bytes with 4 left returns 4 and fails the check.
                input.read(value)
            } catch (e: IOException) {
                throw IOException("Error while reading variable-length data", e)
            }
            if (valueLength != length) {
                throw IOException("Incomplete data. Expected $length bytes, had $valueLength.")
            }
            return value
        }

        @JvmStatic
        fun consentsToWritableArray(consents: List<UsercentricsServiceConsent>): WritableArray {
            // Entries follow input order. "type" is left out when d is null rather than written as
            // null, and enum values are sent as ordinals.
            val maps = consents.map { service ->
                Arguments.createMap().apply {
                    putString("templateId", service.a)
                    putBoolean("status", service.b)
                    service.d?.let { type -> putInt("type", type.ordinal) }
                    putString("version", service.f)
                    putString("dataProcessor", service.e)
                    putBoolean("isEssential", service.g_2)

                    // Each history entry becomes its own map; the maps are gathered into a
                    // WritableArray in list order and then stored under "history".
                    val historyWritableArray = service.c.map { historyEntry ->
                        Arguments.createMap().apply {
                            putBoolean("status", historyEntry.a)
                            putInt("type", historyEntry.b.ordinal)
                            // The Long timestamp becomes a Double; values up to 2^53 convert
                            // exactly.
                            putDouble("timestampInMillis", historyEntry.c.toDouble())
                        }
                    }.let { history ->
                        Arguments.createArray().apply {
                            history.forEach { map ->
                                pushMap(map)
                            }
                        }
                    }

                    putArray("history", historyWritableArray)
                    putString("category", service.h)
                }
            }
            // All maps are built first, then pushed into one array in input order; an empty list
            // yields an empty array.
            return Arguments.createArray().apply {
                maps.forEach { map ->
                    pushMap(map)
                }
            }
        }

        // Failures while starting are passed to [completion] and then rethrown.
        @JvmStatic
        fun <R, T> startCoroutineSafely(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
            try {
                // intercepted() wraps the new coroutine with the ContinuationInterceptor from
                // completion's context, so resuming it is handed to that interceptor.
                val continuation = block.createCoroutineUnintercepted(receiver, completion).intercepted()
                DispatchedContinuations.resumeCancellable(Unit, continuation)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }
    }
}
