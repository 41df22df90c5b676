/*
 * Gathers stateless helpers for a React Native bridge: finding the UI manager, event dispatcher
 * and surface id for a context or view; turning ReadableMap options into payment requests, card
 * data and token responses; choosing and looking up serializers; size, scale and colour
 * arithmetic; and byte and encoding utilities. Several helpers call each other:
 * getEventDispatcherForTag goes through getEventDispatcher to getUIManager, and resolveSize feeds
 * resolveDimension's Int.MIN_VALUE/Int.MAX_VALUE sentinels back into its own clamping. The only
 * mutable shared state is sFallbackEnabled, which getDrawableSafe switches off after a
 * NoClassDefFoundError and never switches back on. On the instance side, buildTransform derives
 * crop ratios and hands them to the subclass's fillTransform.
 */
package app.bridge

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.media.session.a_2
import android.util.Log
import android.view.View
import androidx.appcompat.view.b_2
import androidx.constraintlayout.widget.d_2
import androidx.core.view.i1_2
import app.auth.TokenResponse
import authexceptions.AuthParseException
import braintree.IntegrationType
import classmapping.ClassMapping
import com.braintreepayments.api.card.Card
import com.braintreepayments.api.paypal.PayPalCheckoutRequest
import com.braintreepayments.api.paypal.PayPalVaultRequest
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactNoCrashSoftException
import com.facebook.react.bridge.ReactSoftExceptionLogger
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UIManager
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.i0_2
import com.facebook.react.uimanager.t0_2
import com.facebook.react.views.textinput.g
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.KeyLengthException
import com.nimbusds.jose.util.ByteUtils
import com.nimbusds.jose.util.IntegerOverflowException
import compat.ContextCompatHelper
import core.ValueTriple
import futures.Item
import futures.ItemList
import futures.ItemRef
import imageresize.StartInsideScaleType
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.SecretKey
import json.JsonLiteralFactory
import json.RequestContext
import kotlin.ranges.IntRange
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonObject
import localization.LocaleKey
import localization.LocalizedStrings
import localization.MissingLocalizationException
import logging.Logger
import bitmappool.ServiceHub
import paypal.PaymentIntent
import paypal.UserActionType
import random.internal.RandomSource
import random.internal.SerializableRandom
import cyvirix.HostInstance
import reflection.PolymorphicClassRef
import reflection.TypeReflector
import savedstate.SavedStateIds
import savedstate.ViewSavedStateOwner
import scaling.ScaleType
import scaling.ScaleTypes
import serializationerrors.SerializerNotFoundException
import serializers.ArraySerializer
import serializers.BuiltinSerializers
import serializers.CollectionSerializer
import serializers.KeyValueSerializer
import serializers.MapSerializer
import serializers.SerializerRegistry
import serializers.TripleSerializerHolder
import sizing.Dimension
import sizing.FitMode
import sizing.FixedDimension
import sizing.SizeSpec
import typeinfo.ClassDescriptor
import reflect.variance.TypeDescriptor
import viewdebug.ViewDescriber

/**
 * toScaleType returns instances of this abstract type, so each scale constant it hands out must
 * supply fillTransform and the item-list hooks declared at the bottom.
 */
abstract class BridgeUtils : i1_2, ScaleType {

    companion object {
        @JvmField val OFFSET_ZERO = 0

        @JvmStatic
        fun getUIManager(context: ReactContext, uiManagerType: Int, reThrowNoActiveReactInstance: Boolean): UIManager? {
            // In bridgeless mode only the Fabric manager is consulted and uiManagerType is
            // ignored.
            if (context.isBridgeless) {
                val fabricUIManager = context.getFabricUIManager()
                if (fabricUIManager != null) {
                    return fabricUIManager
                }
                ReactSoftExceptionLogger.logSoftException(
                    TAG,
                    ReactNoCrashSoftException(
                        "Cannot get UIManager because the instance hasn't been initialized yet."
                    )
                )
                return null
            }
            if (!context.hasCatalystInstance()) {
                ReactSoftExceptionLogger.logSoftException(
                    TAG,
                    ReactNoCrashSoftException(
                        "Cannot get UIManager because the context doesn't contain a CatalystInstance."
                    )
                )
                return null
            }
            if (!context.hasActiveReactInstance()) {
                ReactSoftExceptionLogger.logSoftException(
                    TAG,
                    ReactNoCrashSoftException(
                        "Cannot get UIManager because the context doesn't contain an active CatalystInstance."
                    )
                )
                // With the flag true the method stops here; with false, as getEventDispatcher
                // passes, it logs and still goes on to the lookup below.
                if (reThrowNoActiveReactInstance) {
                    return null
                }
            }
            val catalystInstance = context.getCatalystInstance()
            // Type 2 selects the Fabric manager and any other value selects the UIManagerModule
            // native module; an IllegalArgumentException from either lookup is logged and answered
            // with the module lookup instead.
            return try {
                // 2 is the Fabric UI manager type
                if (uiManagerType == 2) context.getFabricUIManager()
                else catalystInstance.getNativeModule(UIManagerModule::class.java)
            } catch (e: IllegalArgumentException) {
                ReactSoftExceptionLogger.logSoftException(
                    TAG,
                    ReactNoCrashSoftException("Cannot get UIManager for UIManagerType: $uiManagerType")
                )
                catalystInstance.getNativeModule(UIManagerModule::class.java)
            }
        }

        /** Returns whether [pattern] occurs in [bytes] starting at index [i]. */
        @JvmStatic
        fun matchesAt(i: Int, bytes: ByteArray, pattern: ByteArray): Boolean {
            // Checking the length first keeps the loop from reading past the end, e.g. bytes
            // [1,2,3] and pattern [2,3] match at i = 1, but at i = 2 the check 2 + 2 > 3 returns
            // false at once. An empty pattern matches at any i up to bytes.size.
            if (i + pattern.size > bytes.size) return false
            for (j in pattern.indices) {
                if (bytes[i + j] != pattern[j]) return false
            }
            return true
        }

        @JvmStatic
        fun normalizeScope(scope: String): String {
            // Tokens are split on single spaces and lowercased only for the membership test. When
            // "openid" is missing the lowercased tokens are rejoined, so "Profile Email" becomes
            // "profile email openid"; when it is present the input is returned unchanged, original
            // casing included.
            val scopes = scope
                .split(" ")
                .map { it.lowercase(Locale.ROOT) }
            if (!scopes.contains("openid")) {
                return (scopes + "openid").joinToString(" ").trim()
            }
            return scope
        }

        @JvmStatic
        fun getDrawableWithTheme(context: Context, resourceId: Int, theme: Resources.Theme?): Drawable? {
            // Wrap the context so the drawable is resolved against the given theme.
            var cxt = context
            // With a null theme the caller's context is passed through unchanged.
            if (theme != null) {
                val wrapper = b_2(context)
                wrapper.b = theme
                wrapper.a(theme.resources.configuration)
                cxt = wrapper
            }
            return a_2.u(cxt, resourceId)
        }

    @JvmStatic
    fun randomIntInRange(rng: SerializableRandom, range: IntRange): Int {
      // Empty ranges such as 5..4 have no value to pick, so they are rejected before any call on
      // rng.
      if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
      }

      // The upper argument is used as exclusive, hence last + 1; this is only possible while last
      // + 1 does not overflow.
      return if (range.last < Int.MAX_VALUE) {
        rng.nextInt(range.first, range.last + 1)
      } else if (range.first > Int.MIN_VALUE) {
        rng.nextInt(range.first - 1, range.last) + 1
      } else {
        // Only the full range Int.MIN_VALUE..Int.MAX_VALUE reaches here, where an unbounded
        // nextInt covers every value.
        rng.nextInt()
      }
    }

        @JvmStatic
        fun createSerializer(
        type: ClassDescriptor,
        typeSerializers: ArrayList<KSerializer<*>>,
        componentType: () -> ClassDescriptor?
      ): KSerializer<*>? {
          // Picks a serializer class from the descriptor of well-known container types and passes
          // the element serializers positionally: collections read index 0, maps and pairs read 0
          // and 1, ValueTriple reads 0 to 2, so a shorter list throws IndexOutOfBoundsException.
          // The trailing integer tells apart the variants sharing one serializer class, e.g.
          // HashSet gets 1 while Set and LinkedHashSet get 2.
          var serializer: KSerializer<*>? =
            when (type) {
              TypeReflector.classOf(Collection::class.java),
              TypeReflector.classOf(List::class.java),
              TypeReflector.classOf(List::class.java),
              TypeReflector.classOf(ArrayList::class.java),
              -> CollectionSerializer(typeSerializers[0], 0)
              TypeReflector.classOf(HashSet::class.java) -> CollectionSerializer(typeSerializers[0], 1)
              TypeReflector.classOf(Set::class.java),
              TypeReflector.classOf(Set::class.java),
              TypeReflector.classOf(LinkedHashSet::class.java),
              -> CollectionSerializer(
                typeSerializers[0], 2
              )
              TypeReflector.classOf(HashMap::class.java) -> MapSerializer(typeSerializers[0], typeSerializers[1], 0)
              TypeReflector.classOf(Map::class.java),
              TypeReflector.classOf(Map::class.java),
              TypeReflector.classOf(LinkedHashMap::class.java),
              -> MapSerializer(typeSerializers[0], typeSerializers[1], 1)
              TypeReflector.classOf(Map.Entry::class.java) ->
                KeyValueSerializer(
                  typeSerializers[0],
                  typeSerializers[1],
                  0
                )
              TypeReflector.classOf(Pair::class.java) ->
                KeyValueSerializer(
                  typeSerializers[0],
                  typeSerializers[1],
                  1
                )
              TypeReflector.classOf(ValueTriple::class.java) ->
                TripleSerializerHolder(
                  typeSerializers[0],
                  typeSerializers[1],
                  typeSerializers[2]
                )
              else -> {
                // componentType is only invoked for array classes, so callers may pass a lambda
                // that is costly or invalid for other types.
                if (ClassMapping.toJavaClass(type).isArray) {
                  val componentClassDescriptor = componentType() as ClassDescriptor
                  ArraySerializer(componentClassDescriptor, typeSerializers[0])
                } else {
                  null
                }
              }
            }
          // Anything not matched above, including non-array classes, is retried through
          // SerializerRegistry with the same element serializers.
          if (serializer == null) {
            serializer = SerializerRegistry.findSerializer(type, *typeSerializers.toTypedArray())
          }
          return serializer
        }

        @JvmStatic
        fun putJsonString(builder: RequestContext, name: String, value: String?) = builder.content.put(name, JsonLiteralFactory.literal(value))

        /**
         * The nested object is built in a fresh RequestContext and only its finished content is
         * stored under name, so builderAction cannot touch the outer builder's entries.
         */
        @JvmStatic
        fun putJsonObject(builder: RequestContext, name: String, builderAction: RequestContext.() -> Unit) {
          val jsonBuilder = RequestContext().apply(builderAction)
          builder.content.put(name, JsonObject(jsonBuilder.content))
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFileBytes(context: ReactApplicationContext, fileName: String): ByteArray {
          // use closes the stream even when a read throws; the file is copied in 1024-byte chunks
          // until read returns -1, and a missing file surfaces as an IOException from
          // openFileInput.
          context.openFileInput(fileName).use { fis ->
          val byteStream = ByteArrayOutputStream(1024)
          val buffer = ByteArray(1024)
          var len: Int
          while (fis.read(buffer).also { len = it } != -1) {
            byteStream.write(buffer, 0, len)
          }
          val byteArray = byteStream.toByteArray()
          return byteArray
          }
        }

        @JvmStatic
        fun serializerOrThrow(module: ServiceHub, type: TypeDescriptor): KSerializer<*> {
          // A null here is turned into a SerializerNotFoundException, so this method either
          // returns a serializer or throws.
          val serializer = a_2.D(module, type, true)
          if (serializer != null) {
            return serializer
          }
          val classDescriptor = SerializerRegistry.classOf(type)
          // This cast throws ClassCastException when the registry's descriptor is not a
          // PolymorphicClassRef; a null class name is replaced by a placeholder text in the
          // message.
          val className = (classDescriptor as PolymorphicClassRef).className()
            ?: "<local class name not available>"
          throw SerializerNotFoundException(
            "Serializer for class '" + className +
              "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
          )
        }

        @JvmStatic
        fun serializerOrNull(type: ClassDescriptor): KSerializer<*>? {
          return SerializerRegistry.findSerializer(type) ?: BuiltinSerializers.registry.get(type) as KSerializer<*>?
        }

        /**
         * In strict mode a missing serializer throws from serializerOrThrow at the first failing
         * argument; in lenient mode one missing argument makes the whole result null. An empty
         * typeArguments list yields an empty list in both modes.
         */
        @JvmStatic
        fun typeSerializers(
          module: ServiceHub,
          typeArguments: List<TypeDescriptor>,
          failOnMissingTypeArgSerializer: Boolean
        ): ArrayList<KSerializer<*>>? =
          if (failOnMissingTypeArgSerializer) {
            ArrayList<KSerializer<*>>(typeArguments.size).apply {
              typeArguments.mapTo(this) { serializerOrThrow(module, it) }
            }
          } else {
            ArrayList<KSerializer<*>>(typeArguments.size).apply {
              for (typeArgument in typeArguments) {
                // This return leaves typeSerializers itself, since apply is inline, so no partial
                // list is ever returned.
                add(a_2.D(module, typeArgument, false) ?: return null)
              }
            }
          }

        @JvmStatic
        fun setSavedStateRegistryOwner(root: View, savedStateOwner: ViewSavedStateOwner?) {
          // The owner is stored as a view tag under the saved-state id, so it can only be read
          // back with that same id; passing null stores null under that key.
          root.setTag(SavedStateIds.view_tree_saved_state_registry_owner, savedStateOwner)
        }

        @JvmStatic
        fun applyInterpolatedProp(customProp: d_2, view: View, to: FloatArray) {
            // The setter is found by reflection as "set" plus the attribute name with one
            // primitive or Drawable parameter, and only public methods, inherited ones included,
            // are found. The first array element is used for single-value types, and all four
            // elements for colours.
            val viewClass: Class<*> = view::class.java
            val methodName = "set" + customProp.b
            try {
              when (customProp.c) {
                d_2.AttributeType.INT_TYPE -> {
                  val setter = viewClass.getMethod(methodName, Integer.TYPE)
                  val args = arrayOfNulls<Any>(1)
                  // The float is truncated toward zero, so 2.7 becomes 2.
                  args[0] = Integer.valueOf(to[0].toInt())
                  setter.invoke(view, *args)
                }
                d_2.AttributeType.FLOAT_TYPE -> {
                  val setter = viewClass.getMethod(methodName, java.lang.Float.TYPE)
                  val args = arrayOfNulls<Any>(1)
                  args[0] = java.lang.Float.valueOf(to[0])
                  setter.invoke(view, *args)
                }
                d_2.AttributeType.COLOR_DRAWABLE_TYPE -> {
                  val setter = viewClass.getMethod(methodName, android.graphics.drawable.Drawable::class.java)
                  val num: Int

                    // The first three elements are gamma-encoded with exponent 1/2.2 before
                    // scaling to 0..255, while the fourth is scaled linearly into the top byte.
                    // For [1, 0.5, 0, 1]: 1 gives 255 shifted 16, 0.5^(1/2.2) ≈ 0.7297 times 255
                    // gives 186 (0xBA) shifted 8, 0 gives 0, and 255 goes to bits 24..31, packing
                    // 0xFFFFBA00.
                    val a = clampByte((Math.pow((to[0]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt()) shl 16
                    val r = clampByte((Math.pow((to[1]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt()) shl 8
                    val g = clampByte((Math.pow((to[2]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt())
                    val b = clampByte((to[3] * 255).toInt()) shl 24
                    num = b or a or r or g

                  val args = arrayOfNulls<Any>(1)
                  args[0] = android.graphics.drawable.ColorDrawable(num)
                  setter.invoke(view, *args)
                }
                d_2.AttributeType.COLOR_TYPE -> {
                  val setter = viewClass.getMethod(methodName, Integer.TYPE)
                  val args = arrayOfNulls<Any>(1)
                  run {
                    val a = (clampByte((Math.pow((to[0]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt()) shl 16)
                    val r = (clampByte((Math.pow((to[1]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt()) shl 8)
                    val g = clampByte((Math.pow((to[2]).toDouble(), (1.0 / 2.2).toDouble()).toFloat() * 255).toInt())
                    args[0] = ((clampByte(((to[3] * 255)).toInt()) shl 24) or a or r or g)
                  }
                  setter.invoke(view, *args)
                }
                d_2.AttributeType.STRING_TYPE -> {
                  // This exception is not one of the three caught below, so it propagates to the
                  // caller.
                  throw java.lang.RuntimeException("unable to interpolate strings " + customProp.b)
                }
                d_2.AttributeType.BOOLEAN_TYPE -> {
                  val setter = viewClass.getMethod(methodName, java.lang.Boolean.TYPE)
                  val args = arrayOfNulls<Any>(1)
                  // Any value above 0.5 is true, so 0.5 itself is false.
                  args[0] = java.lang.Boolean.valueOf(to[0] > .5f)
                  setter.invoke(view, *args)
                }
                d_2.AttributeType.DIMENSION_TYPE -> {
                  val setter = viewClass.getMethod(methodName, java.lang.Float.TYPE)
                  val args = arrayOfNulls<Any>(1)
                  args[0] = java.lang.Float.valueOf(to[0])
                  setter.invoke(view, *args)
                }
                else -> {

                }
              }
            } catch (e: NoSuchMethodException) {
              // Missing or inaccessible setters are logged with a description of the view and
              // swallowed; a setter that throws only has its stack trace printed, so animation
              // continues in all three cases.
              Log.e("CustomSupport", "no method $methodName on View \"" + ViewDescriber.describe(view) + "\"")
              e.printStackTrace()
            } catch (e: IllegalAccessException) {
              Log.e("CustomSupport", "cannot access method $methodName on View \"" + ViewDescriber.describe(view) + "\"")
              e.printStackTrace()
            } catch (e: InvocationTargetException) {
              e.printStackTrace()
            }

        }

        @JvmStatic
        fun matchesAtStart(bytes: ByteArray, pattern: ByteArray): Boolean {
            return matchesAt(0, bytes, pattern)
        }

        /**
         * A FixedDimension yields its pixel size; anything else, null included, yields a sentinel:
         * Int.MIN_VALUE for FILL and Int.MAX_VALUE for FIT, which resolveSize treats as unbounded.
         */
        @JvmStatic
        fun resolveDimension(dimension: Dimension?, fitMode: FitMode): Int {
            return if (dimension is FixedDimension) {
                dimension.px
            } else {
                when (fitMode) {
                    FitMode.FILL -> Int.MIN_VALUE
                    FitMode.FIT -> Int.MAX_VALUE
                }
            }
        }

        /**
         * Null and unrecognised modes both fall back to center crop, but only an unrecognised
         * non-null mode is logged; "repeat" and "none" map to the same scale type.
         */
        @JvmStatic
        fun toScaleType(resizeMode: String?): BridgeUtils {
            val centerCrop = ScaleTypes.CENTER_CROP
            if (resizeMode != null) {
                when (resizeMode) {
                    "stretch" -> return ScaleTypes.FIT_XY
                    "center" -> return ScaleTypes.CENTER_INSIDE
                    "repeat" -> return StartInsideScaleType.INSTANCE
                    "none" -> return StartInsideScaleType.INSTANCE
                    "cover" -> return centerCrop
                    "contain" -> return ScaleTypes.FIT_CENTER
                }
                Logger.log("ReactNative", "Invalid resize mode: '$resizeMode'")
            }
            return centerCrop
        }

        /**
         * Compares the key's actual bit length with the bit length the encryption method requires,
         * e.g. A128GCM needs 128 bits, so a 16-byte key passes and a 32-byte key throws.
         */
        @JvmStatic
        @Throws(KeyLengthException::class)
        fun validateCekLength(cek: SecretKey, enc: EncryptionMethod) {
            try {
                if (enc.cekBitLength() != ByteUtils.safeBitLength(cek.encoded)) {
                    val cekBitLength = enc.cekBitLength()
                    throw KeyLengthException("The Content Encryption Key (CEK) length for $enc must be $cekBitLength bits")
                }
            } catch (e: IntegerOverflowException) {
                throw KeyLengthException("The Content Encryption Key (CEK) is too long: " + e.message)
            }
        }

        @JvmStatic
        fun requireHyphenAt(index: Int, value: String) {
            // An index outside the string throws StringIndexOutOfBoundsException from value[index]
            // before the hyphen check runs.
            if (value[index] != '-') {
                throw IllegalArgumentException("Expected '-' (hyphen) at index 8, but was " + value[index])
            }
        }

        // Writes the low byteCount bytes of value as hex digit pairs, the least significant byte last.
        @JvmStatic
        fun writeHexDigits(value: Long, dst: ByteArray, offset: Int, byteCount: Int) {
            var remaining = value
            // Writing starts just past the last output slot and moves left, each table entry
            // supplying two bytes: the entry's low byte goes at index - 1 and its high byte at
            // index - 2. For byteCount 2 and offset 0, the lowest byte of value fills dst[3] and
            // dst[2], the next fills dst[1] and dst[0].
            var index = byteCount * 2 + offset
            for (j in 0 until byteCount) {
                // Masking with 0xff keeps the table index within 0..255 even for negative values,
                // since shr keeps the sign.
                val hexPair = kotlin.text.d_2.a[(0xffL and remaining).toInt()]
                dst[index - 1] = hexPair.toByte()
                index -= 2
                dst[index] = (hexPair shr 8).toByte()
                remaining = remaining shr 8
            }
        }

        @JvmStatic
        fun toAsciiBytes(value: String): ByteArray {
            try {
                val charset = Charset.forName("ASCII")
                return value.toByteArray(charset)
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("ASCII not found!", e)
            }
        }

        // Clamps the value to 0..255 without branching.
        @JvmStatic
        fun clampByte(c: Int): Int {
          var c = c
          // Relies on arithmetic shift: c shr 31 is -1 for negatives and 0 otherwise. For -5 the
          // first mask gives 0, then 0 - 255 = -255 keeps its bits and adding 255 gives 0; for 300
          // the steps give 45, masked to 0, plus 255 = 255; for 100 they give -155, kept, plus 255
          // = 100.
          c = c and (c shr 31).inv()
          c -= 255
          c = c and (c shr 31)
          c += 255
          return c
        }

        // Packs the width into the high 32 bits and the height into the low 32 bits.
        @JvmStatic
        fun resolveSize(width: Int, height: Int, size: SizeSpec, fitMode: FitMode, maxSize: SizeSpec): Long {
            var resolvedWidth = width
            var resolvedHeight = height
            // A requested size replaces the source dimensions, possibly with resolveDimension's
            // sentinels; SizeSpec.ORIGINAL keeps width and height as given.
            if (size != SizeSpec.ORIGINAL) {
                resolvedWidth = resolveDimension(size.width, fitMode)
                resolvedHeight = resolveDimension(size.height, fitMode)
            }
            val maxWidth = maxSize.width
            // Sentinel values are left as they are, so a FILL or FIT request is never clamped by
            // maxSize; a fixed width of 800 with a fixed maximum of 500 becomes 500, and a width
            // already below the maximum is kept.
            if (maxWidth is FixedDimension && resolvedWidth != Int.MIN_VALUE && resolvedWidth != Int.MAX_VALUE) {
                val px = maxWidth.px
                if (resolvedWidth > px) {
                    resolvedWidth = px
                }
            }
            val maxHeight = maxSize.height
            if (maxHeight is FixedDimension && resolvedHeight != Int.MIN_VALUE && resolvedHeight != Int.MAX_VALUE) {
                val px = maxHeight.px
                if (resolvedHeight > px) {
                    resolvedHeight = px
                }
            }
            // The height is masked to 32 bits before the OR so that a negative height, such as the
            // Int.MIN_VALUE sentinel, cannot sign-extend into the width half; e.g. 500 by 300
            // packs to (500L shl 32) or 300.
            return (resolvedHeight.toLong() and 0xffffffffL) or (resolvedWidth.toLong() shl 32)
        }

        @JvmStatic
        fun computeScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, fitMode: FitMode): Double {
            val widthRatio = dstWidth.toDouble() / srcWidth
            val heightRatio = dstHeight.toDouble() / srcHeight
            // FILL takes the larger ratio so the destination is fully covered, FIT the smaller so
            // the source fits inside. For a 100x200 source and a 50x50 target the ratios are 0.5
            // and 0.25, giving 0.5 for FILL and 0.25 for FIT. A zero source side yields Infinity
            // or NaN from the double division.
            return when (fitMode) {
                FitMode.FILL -> Math.max(widthRatio, heightRatio)
                FitMode.FIT -> Math.min(widthRatio, heightRatio)
            }
        }

        @JvmStatic
        fun createCheckoutRequest(options: ReadableMap): PayPalCheckoutRequest {
            // A null consent value counts as "false"; any text other than "true" or "false" is
            // rejected with IllegalArgumentException before the request is built.
            val consent = options.getString("hasUserLocationConsent") ?: "false"
            val request: PayPalCheckoutRequest
            if (consent == "false") {
                request = PayPalCheckoutRequest(options.getString("amount") ?: "", false)
            } else {
                if (consent != "true") {
                    throw IllegalArgumentException("Invalid hasUserLocationConsent parameter")
                }
                request = PayPalCheckoutRequest(options.getString("amount") ?: "", true)
            }
            // Each optional key is copied onto the request only when present, so absent keys keep
            // the request's own defaults.
            if (options.hasKey("billingAgreementDescription")) {
                request.r = options.getString("billingAgreementDescription")
            }
            if (options.hasKey("localeCode")) {
                // A present but null localeCode is replaced with "en-US".
                request.q = options.getString("localeCode") ?: "en-US"
            }
            if (options.hasKey("displayName")) {
                request.w = options.getString("displayName")
            }
            if (options.hasKey("userAction")) {
                // Only "payNow" changes the user action; any other value leaves it as the
                // request's default.
                if ((options.getString("userAction") ?: "") == "payNow") {
                    request.i = UserActionType.USER_ACTION_COMMIT
                }
            }
            if (options.hasKey("isShippingAddressRequired")) {
                val shippingRequired = options.getString("isShippingAddressRequired") ?: ""
                // Only the exact strings "false" and "true" change the setting; other values are
                // ignored.
                if (shippingRequired == "false") {
                    request.s = false
                } else if (shippingRequired == "true") {
                    request.s = true
                }
            }
            // A missing intent key sets AUTHORIZE, but a present key whose value is neither "sale"
            // nor "order" leaves the intent untouched.
            if (options.hasKey("intent")) {
                val intent = options.getString("intent") ?: ""
                if (intent == "sale") {
                    request.h = PaymentIntent.SALE
                } else if (intent == "order") {
                    request.h = PaymentIntent.ORDER
                }
            } else {
                request.h = PaymentIntent.AUTHORIZE
            }
            return request
        }

        @JvmStatic
        fun createCard(options: ReadableMap): Card {
            // The card starts with every optional value null and a fixed "form" source with
            // IntegrationType.CUSTOM; only keys present in options are filled in, as strings.
            val card = Card(null, false, false, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, "form", IntegrationType.CUSTOM)
            if (options.hasKey("number")) {
                card.e = options.getString("number")
            }
            if (options.hasKey("expirationMonth")) {
                card.i = options.getString("expirationMonth")
            }
            if (options.hasKey("expirationYear")) {
                card.j = options.getString("expirationYear")
            }
            if (options.hasKey("cvv")) {
                card.h = options.getString("cvv")
            }
            if (options.hasKey("postalCode")) {
                card.o = options.getString("postalCode")
            }
            return card
        }

        @JvmStatic
        fun createVaultRequest(options: ReadableMap): PayPalVaultRequest {
            // Consent is validated exactly as in createCheckoutRequest: null means "false" and
            // other texts besides "true" throw.
            val consent = options.getString("hasUserLocationConsent") ?: "false"
            val request: PayPalVaultRequest
            if (consent == "false") {
                request = PayPalVaultRequest(false)
            } else {
                if (consent != "true") {
                    throw IllegalArgumentException("Invalid hasUserLocationConsent parameter")
                }
                request = PayPalVaultRequest(true)
            }
            if (options.hasKey("billingAgreementDescription")) {
                request.l = options.getString("billingAgreementDescription")
            }
            if (options.hasKey("localeCode")) {
                request.k = options.getString("localeCode")
            }
            if (options.hasKey("displayName")) {
                request.q = options.getString("displayName")
            }
            // These three options can only be switched on: "true" sets them, while any other
            // value, "false" included, leaves the request's default.
            if (options.hasKey("offerCredit")) {
                if ((options.getString("offerCredit") ?: "") == "true") {
                    request.g = true
                }
            }
            if (options.hasKey("isShippingAddressRequired")) {
                if ((options.getString("isShippingAddressRequired") ?: "") == "true") {
                    request.m = true
                }
            }
            if (options.hasKey("isShippingAddressEditable")) {
                if ((options.getString("isShippingAddressEditable") ?: "") == "true") {
                    request.n = true
                }
            }
            return request
        }

        @JvmStatic
        fun toTokenResponse(map: ReadableMap): TokenResponse {
            val idToken = map.getString("idToken")
            val accessToken = map.getString("accessToken")
            val tokenType = map.getString("tokenType")
            val refreshToken = map.getString("refreshToken")
            val scope = map.getString("scope")
            // The pattern expects milliseconds and a literal trailing Z, read as UTC; a new
            // formatter per call means no SimpleDateFormat instance is shared between threads.
            val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val expiresAtText = map.getString("expiresAt")
            // A non-null expiresAt that does not match the pattern aborts the conversion with
            // AuthParseException rather than falling back to expiresIn.
            var expiresAt: Date? = if (expiresAtText != null) {
                try {
                    format.parse(expiresAtText)
                } catch (e: ParseException) {
                    throw AuthParseException("Invalid date format - $expiresAtText", e)
                }
            } else {
                null
            }
            // An absolute expiresAt wins; otherwise a non-zero expiresIn in seconds is added to
            // the current time, e.g. 3600 gives now plus 3,600,000 ms. With neither, the expiry
            // stays null.
            val expiresIn = if (map.hasKey("expiresIn")) map.getDouble("expiresIn") else 0.0
            if (expiresAt == null && expiresIn != 0.0) {
                expiresAt = Date((expiresIn * 1000.0 + System.currentTimeMillis()).toLong())
            }
            return TokenResponse(idToken, accessToken, tokenType, refreshToken, expiresAt, scope)
        }

        private const val TAG = "a.a"

        /**
         * Tries the themed lookup while sFallbackEnabled is true and falls back to the framework
         * Resources.getDrawable with the given theme, or the context's own theme when null.
         */
        @JvmStatic
        fun getDrawableSafe(
          applicationContext: Context,
          context: Context,
          resourceId: Int,
          theme: Resources.Theme?
        ): Drawable? {
          try {
            if (sFallbackEnabled) {
              return getDrawableWithTheme(context, resourceId, theme)
            }
          } catch (e: NoClassDefFoundError) {
            // The themed path is switched off for all later calls, and this call falls through to
            // the framework lookup.
            sFallbackEnabled = false
          } catch (e: IllegalStateException) {
            // A failure for the app's own package is rethrown; for a context of another package
            // the drawable is fetched through ContextCompatHelper instead.
            if (applicationContext.packageName == context.packageName) {
              throw e
            }
            return ContextCompatHelper.getDrawable(context, resourceId)
          } catch (e: Resources.NotFoundException) {
          }
          val resolvedTheme = theme ?: context.theme
          return context.resources.getDrawable(resourceId, resolvedTheme)
        }

        /**
         * Volatile so a switch-off made by one thread is seen by the others.
         */
        @JvmField
        @Volatile
        var sFallbackEnabled = true

        @JvmStatic
        fun getEventDispatcher(context: ReactContext, uiManagerType: Int): EventDispatcher? {
          // In bridgeless mode the dispatcher is read from the host instance without going through
          // getUIManager; a context of another type makes the casts throw ClassCastException.
          if (context.isBridgeless) {
            val reactContext = if (context is t0_2) context.a else context
            return (reactContext as HostInstance as com.facebook.react.runtime.a_2).a.f()
          }
          // Passing false lets getUIManager attempt the lookup even without an active instance.
          val manager = getUIManager(context, uiManagerType, false)
          if (manager == null) {
            ReactSoftExceptionLogger.logSoftException(
              TAG,
              ReactNoCrashSoftException(
                "Unable to find UIManager for UIManagerType $uiManagerType"
              )
            )
            return null
          }
          val eventDispatcher = manager.eventDispatcher
          // A manager without a dispatcher is logged, and the null is still returned to the
          // caller.
          if (eventDispatcher == null) {
            ReactSoftExceptionLogger.logSoftException(
              TAG,
              IllegalStateException(
                "Cannot get EventDispatcher for UIManagerType $uiManagerType"
              )
            )
          }
          return eventDispatcher
        }

        @JvmStatic
        fun getEventDispatcherForTag(context: ReactContext, reactTag: Int): EventDispatcher? {
          // The manager type is derived from the tag, so tags of either kind reach the matching
          // dispatcher; a null result is logged here in addition to any logging inside
          // getEventDispatcher.
          val uiManagerType = i0_2.A(reactTag)
          val eventDispatcher = getEventDispatcher(context, uiManagerType)
          if (eventDispatcher == null) {
            ReactSoftExceptionLogger.logSoftException(
              TAG,
              IllegalStateException(
                "Cannot get EventDispatcher for reactTag $reactTag"
              )
            )
          }
          return eventDispatcher
        }

        // Looks up the string, then the language part before '_', then falls back to the default.
        @JvmStatic
        fun lookupLocalized(stringName: String, languageCountryCodePair: LocaleKey): String? {
          // For "greeting_formal" the second attempt uses "greeting". A name without '_' makes
          // indexOf return -1, so substring throws IndexOutOfBoundsException, which is caught and
          // answered with the default, as is a second miss; the default itself may be null.
          return try {
            LocalizedStrings.resolve(stringName, languageCountryCodePair)
          } catch (e: MissingLocalizationException) {
            //  If we couldn't find a matching string, see if the generic `languageCode` matches:
            try {
              LocalizedStrings.resolve(stringName.substring(0, stringName.indexOf("_")), languageCountryCodePair)
            } catch (ee: MissingLocalizationException) {
              // If we don't find a match, return the default.
              LocalizedStrings.defaults.get(languageCountryCodePair) as String?
            } catch (exception: IndexOutOfBoundsException) {
              // If we don't find a match, return the default.
              LocalizedStrings.defaults.get(languageCountryCodePair) as String?
            }
          }
        }

        @JvmStatic
        fun getReactContext(view: g): ReactContext {
          // Only one level of wrapping is removed; if the context is still not a ReactContext, the
          // cast throws ClassCastException.
          var context = view.context
          if (context !is ReactContext && context is ContextWrapper) {
            context = context.baseContext
          }
          return context as ReactContext
        }

        @JvmStatic
        fun getSurfaceId(context: Context): Int {
          // -1 is returned for any context that does not carry a surface id.
          if (context is t0_2) {
            return context.b
          }
          return -1
        }

        @JvmStatic
        fun getSurfaceIdForView(view: View): Int {
          // A root view only has a surface id when it uses the Fabric manager type, in which case
          // its root tag is returned.
          if (view is com.facebook.react.uimanager.h0) {
            val reactRoot = view as com.facebook.react.uimanager.h0
            // 2 is the Fabric UI manager type
            return if (reactRoot.uiManagerType == 2)
              reactRoot.rootViewTag
            else
              -1
          }

          // Get View's Id and check to see if it's a root tag
          val reactTag = view.id
          // Tags whose derived manager type is 1 return -1 without logging, since only the other
          // type is expected to have a surface.
          if (i0_2.A(reactTag) == 1) {
            // This is a legacy root view, return here.
            return -1
          }

          // Unwrap the context unless it already carries a surface id.
          val context = view.context
          // One wrapper level is removed unless the context already carries a surface id,
          // mirroring getReactContext.
          val reactContext: Context = if (context !is t0_2 && context is ContextWrapper) {
            context.baseContext
          } else {
            context
          }

          val surfaceId = getSurfaceId(reactContext)
          // A -1 result is logged but still returned, so callers must treat -1 as having no
          // surface.
          if (surfaceId == -1) {
            ReactSoftExceptionLogger.logSoftException(
              TAG,
              IllegalStateException(
                "Fabric View [" +
                  reactTag +
                  "] does not have SurfaceId associated with it"
              )
            )
          }
          return surfaceId
        }
    }

    open fun buildTransform(matrix: Matrix, srcRect: Rect, srcWidth: Int, srcHeight: Int, croppedOffsetX: Float, croppedOffsetY: Float): Matrix {
        // Derives the fraction of the source covered by the crop rectangle on each axis, e.g. a
        // 50-pixel-wide rectangle on a 200-pixel source gives 0.25, then lets the subclass fill
        // the matrix, returning the same matrix object it was given.
        val w = srcRect.width().toFloat() / srcWidth
        val h = srcRect.height().toFloat() / srcHeight
        this.fillTransform(matrix, srcRect, srcWidth, srcHeight, croppedOffsetX, croppedOffsetY, w, h)
        return matrix
    }

    /**
     * Implementations write into the passed matrix; w and h are the width and height fractions
     * computed in buildTransform.
     */
    abstract fun fillTransform(matrix: Matrix, srcRect: Rect, srcWidth: Int, srcHeight: Int, croppedOffsetX: Float, croppedOffsetY: Float, w: Float, h: Float)

    override fun a() {}

    override fun b() {}

    abstract fun onPairChanged(pair: ItemRef?, current: ItemRef?)

    abstract fun onThreadChanged(current: ItemRef?, thread: Thread?)

    abstract fun swapItem(list: ItemList?, a: Item?, b: Item?): Boolean

    abstract fun replaceItem(
        list: ItemList?,
        oldItem: Any?,
        newItem: Any?,
    ): Boolean

    abstract fun moveItem(list: ItemList?, from: ItemRef?, to: ItemRef?): Boolean
}
