/*
 * Reports the OS version as a device parameter. It finds the Build.VERSION_CODES constant whose
 * value equals SDK_INT and takes that constant's name as the code name. It then formats the code
 * name, the release string and the SDK number with a format string that decode rebuilds from
 * encodedChars through methods resolved by reflection and cached in ReflectionCache.methodCache.
 * The companion's init must set nameBytes, encodedChars and seedValue before decode or decodeName
 * runs. The flow and decode counters are only written here, and their values feed no result.
 */
package app.details

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.reflection.ReflectionCache
import atd.state.IndexHolder
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKReferenceNumber
import java.lang.reflect.Field
import java.lang.reflect.Method

class OsVersionParameter : getSDKReferenceNumber() {

    override fun getDeviceData(): DeviceParameterResult {
        val sdkInt = Build.VERSION.SDK_INT
        val clazz = Build.VERSION_CODES::class.java
        val constantsToCheck = clazz.fields
        var matchingField: Field? = null
        // The first field whose int value equals sdkInt wins, so when several constants share a
        // value, the result depends on the order that Class.getFields returns.
        for (field in constantsToCheck) {
            if (field.getInt(null) == sdkInt) {
                flowMarker = (flowCounter + 53) % 128
                matchingField = field
                break
            }
        }
        // If no constant matches, or its name is empty, the method returns Failure with
        // NULL_OR_BLANK.
        val codeName: CharSequence? = matchingField?.name
        if (codeName != null) {
            flowCounter = (flowMarker + 117) % 128
            if (codeName.length != 0) {
                // The key, offset and length passed to decode come from system view settings
                // shifted right. They pick which slice of encodedChars is decoded and how long the
                // resulting string is.
                val key = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                val offset = ViewConfiguration.getFadingEdgeLength() shr 16
                val length = (ViewConfiguration.getTouchSlop() shr 8) + 20
                val decoded = arrayOfNulls<Any>(1)
                decode(key, offset, length, decoded)
                // The rebuilt format string receives its arguments in this order: code name,
                // release string, SDK integer.
                val text = String.format(
                    (decoded[0] as String).intern(),
                    codeName,
                    Build.VERSION.RELEASE,
                    sdkInt,
                )
                return DeviceParameterResult.Success.StringValue(text)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Built once in the companion init. The Byte argument is accepted and ignored.
     */
    class InitMarker private constructor() {
        constructor(marker: Byte) : this()
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameBase = 0
        private var seedValue = 0L
        private lateinit var encodedChars: CharArray

        // Bookkeeping counters updated on every call.
        private var decodeCounter = 0
        private var decodeMarker = 0
        private var flowMarker = 0
        private var flowCounter = 0

        /**
         * initNameTable and initSeed must run before any decode. encodedChars is lateinit, and
         * reading it first would throw UninitializedPropertyAccessException. The results of the
         * ViewConfiguration and KeyEvent calls are discarded.
         */
        init {
            initNameTable()
            decodeCounter = 0
            decodeMarker = 1
            flowMarker = 0
            flowCounter = 1
            initSeed()
            ViewConfiguration.getScrollFriction()
            ViewConfiguration.getMaximumFlingVelocity()
            KeyEvent.keyCodeFromString("")
            InitMarker(0)
            flowMarker = (flowCounter + 41) % 128
        }

        @JvmStatic
        fun initSeed() {
            encodedChars = charArrayOf()
            // seedValue is passed as the third argument to the mixing method in decode.
            seedValue = -3229859959275888038L
        }

        // Rebuilds a string from encodedChars through reflectively resolved helper methods.
        private fun decode(key: Char, offset: Int, length: Int, out: Array<Any?>) {
            // The code never increments holder.index itself. Each pass calls the method cached
            // under 1947342796 with the holder twice, and only that call can move either loop
            // forward.
            val holder = IndexHolder()
            val values = LongArray(length)
            holder.index = 0
            var error: Throwable
            // Phase one fills values[0 until length] with one mixed long per encoded char. When
            // index reaches length, phase two turns each long into a char and stores the resulting
            // String in out[0].
            outer@ while (true) {
                val index = holder.index
                if (index >= length) {
                    val chars = CharArray(length)
                    holder.index = 0
                    while (true) {
                        val charIndex = holder.index
                        if (charIndex >= length) {
                            out[0] = String(chars)
                            return
                        }
                        decodeCounter = (decodeMarker + 35) % 128
                        // toInt().toChar() keeps only the low 16 bits of each mixed value.
                        chars[charIndex] = values[charIndex].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(holder, holder)
                            val cache = ReflectionCache.methodCache
                            // Each reflected method is resolved once and cached under an int key,
                            // so resolveClass and decodeName run only on the first cache miss. Key
                            // 1947342796 can be filled from this path or from phase one's path,
                            // which use different resolveClass arguments.
                            var method = cache[1947342796]
                            if (method == null) {
                                val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                val target = ReflectionCache.resolveClass(
                                    1919 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    29 - KeyEvent.getDeadChar(0, 0),
                                ) as Class<*>
                                val first: Byte = 1
                                val second = (first - 1).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(first, second.toInt(), second, name)
                                method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache[1947342796] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (t: Throwable) {
                            error = t
                            break@outer
                        }
                    }
                }
                decodeCounter = (decodeMarker + 113) % 128
                // This read is outside every try, so offset plus length beyond encodedChars throws
                // ArrayIndexOutOfBoundsException directly instead of going through the error path.
                val encoded = encodedChars[offset + index]
                val cache: MutableMap<Any?, Any?>
                val decodedChar: Long
                try {
                    val args = arrayOf<Any?>(encoded.code)
                    cache = ReflectionCache.methodCache
                    var method = cache[1019086628]
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                            1774 - View.MeasureSpec.getSize(0),
                            View.getDefaultSize(0, 0).toChar(),
                            Drawable.resolveOpacity(0, 0) + 32,
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), second, name)
                        method = target.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache[1019086628] = method
                    }
                    decodedChar = (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    error = t
                    break
                }
                val position = holder.index.toLong()
                val seed = seedValue
                val mixed: Long
                try {
                    // The arguments are the decoded char value, the position, the seed and the key
                    // code, matching the parameter types long, long, long, int.
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = seed
                    args[1] = position
                    args[0] = decodedChar
                    var method = cache[-1106061844]
                    if (method == null) {
                        val target = ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionType(0L) + 441,
                            (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                            37 - (Process.myTid() shr 22),
                        ) as Class<*>
                        val parameterTypes = arrayOfNulls<Class<*>>(4)
                        val longType = Long::class.javaPrimitiveType
                        parameterTypes[0] = longType
                        parameterTypes[1] = longType
                        parameterTypes[2] = longType
                        parameterTypes[3] = Int::class.javaPrimitiveType
                        method = target.getMethod("", *parameterTypes)
                        cache[-1106061844] = method
                    }
                    mixed = (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    error = t
                    break
                }
                values[index] = mixed
                try {
                    val args = arrayOf<Any?>(holder, holder)
                    var method = cache[1947342796]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val target = ReflectionCache.resolveClass(
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1918,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            Color.alpha(0) + 29,
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(first, second.toInt(), second, name)
                        method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[1947342796] = method
                    }
                    (method as Method).invoke(null, *args)
                    // Success goes back to the outer loop for the next index. Only a caught
                    // failure reaches the break below.
                    continue
                } catch (t: Throwable) {
                    error = t
                }
                break
            }
            // Any failure in a reflected call ends decode with an exception. For an
            // InvocationTargetException the cause is the exception the invoked method threw, so
            // callers see that exception rather than the reflection wrapper.
            val cause = error.cause
            if (cause != null) {
                throw cause
            }
            throw error
        }

        // Builds a method name from the byte table, starting at the given base and shift.
        private fun decodeName(base: Byte, count: Int, shift: Byte, out: Array<Any?>) {
            // Every caller in decode passes a count of 0. That makes size 1, and the loop returns
            // after writing the first byte, before table is ever indexed.
            val size = count * 3 + 1
            var value = base * 5 + 108
            var position = 4 - shift * 2
            val table = nameBytes
            val result = ByteArray(size)
            var written: Int
            // A null table adjusts value and position before the loop. With a non-null table, both
            // start unchanged.
            if (table == null) {
                value += -position
                position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                result[written] = value.toByte()
                if (++written == size) {
                    // This String constructor uses the second argument as the high byte of each
                    // char. With 0, each byte becomes a char from 0 to 255.
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                value += -table!![position]
                position++
            }
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameBase = 70
        }
    }
}
