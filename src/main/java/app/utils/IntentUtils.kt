/*
 * Collects unrelated Android helpers: React Native bridge lookups, theme and display queries,
 * color-matrix filters, certificate SCT list parsing, 3-D Secure message-extension lookups,
 * consent conversions, file-tree walking and date conversion. Its largest part is a path builder
 * over file-level state: parseNumber and parseFlag move pos through source up to end, and the add*
 * functions append to path at coordinates multiplied by scale while recording the unscaled points
 * in commands. lastX and lastY hold the current point every segment starts from, startX and startY
 * the subpath start that saveStartPoint captures once per startSet, and ctrlX and ctrlY the last
 * control point. source, path and commands must be assigned, and scale set, before any of these
 * run, and because the state is shared at file level, one path is built at a time.
 */
package app.utils

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Path
import android.graphics.RectF
import android.graphics.RenderEffect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.garvatro.threeds.data.acs.ThreeDSRequestorAppURLInd
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.horcrux.svg.i_2
import com.horcrux.svg.o0
import com.horcrux.svg.r0_2
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.nimbusds.jose.util.Base64URL
import com.usercentrics.sdk.UserDecision
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.net.URI
import java.security.cert.X509Certificate
import java.time.Instant
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Set once setBarrier has looked up the barrier methods, even when the lookup threw; it is left
 * false when a lookup leaves a method null, so a later call looks again.
 */
@JvmField
var barrierAdded = false

/**
 * Tries getJSCallInvokerHolder on the context's own class first; any exception there, including a
 * missing method or a failed cast, falls back to asking the object returned by
 * getCatalystInstance. Only the second failure is reported, wrapped in a RuntimeException, and the
 * first exception is dropped.
 */
fun getCallInvokerHolder(context: ReactApplicationContext): CallInvokerHolderImpl = try {
    val method = context::class.java.getMethod("getJSCallInvokerHolder")
    method.invoke(context) as CallInvokerHolderImpl
} catch (e: Exception) {
    try {
        val catalystInstance = context::class.java.getMethod("getCatalystInstance").invoke(context)
        catalystInstance!!::class.java.getMethod("getJSCallInvokerHolder").invoke(catalystInstance) as CallInvokerHolderImpl
    } catch (e2: Exception) {
        throw RuntimeException("Failed to get JSCallInvokerHolder", e2)
    }
}

/**
 * The text must carry an offset or Z as ISO_OFFSET_DATE_TIME requires; text without one, or
 * malformed text, throws DateTimeParseException. Instant::from folds the offset in, so one moment
 * written with different offsets gives the same millis.
 */
fun String.parseEpochMillis(): Long {
    val accessor = DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(this, Instant::from)
    return accessor.toEpochMilli()
}

/**
 * Masking uiMode keeps only the night bits, so the UI type bits cannot affect the comparison.
 */
fun Context.isDarkMode(): Boolean = resources.configuration.uiMode and
    Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * Physical size comes from pixels divided by the real xdpi and ydpi, not from density buckets. For
 * example 1080 by 1920 pixels at 420 dpi gives 2.57 by 4.57 inches, a diagonal of about 5.25, so
 * not a tablet.
 */
fun Context.isTablet(): Boolean {
    val metrics = resources.displayMetrics
    val widthInches = metrics.widthPixels.toDouble() / metrics.xdpi
    val heightInches = metrics.heightPixels.toDouble() / metrics.ydpi
    val diagonalInches = Math.sqrt(Math.pow(heightInches, 2.0) + Math.pow(widthInches, 2.0))

    // Treat devices with a diagonal of at least 7 inches as tablets
    return diagonalInches >= 7.0
}

/**
 * The package name fills the first format specifier of the ub_playStore_prefix string, and the
 * parsed result is opened with ACTION_VIEW.
 */
fun Context.buildPlayStoreIntent(): Intent {
    val formatted = applicationContext.getString(R.string.ub_playStore_prefix)
        .format(applicationContext.packageName)
    val uri = Uri.parse(formatted)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    return intent
}

/**
 * Appends an elliptical arc from the current point (lastX, lastY) to (x, y), with theta as the
 * x-axis rotation in degrees and largeArc and sweep choosing among the candidate arcs. It converts
 * the endpoints to center form, then either hands a circular unrotated arc to Path.arcTo or splits
 * the rest into cubic Bezier segments.
 */
fun addArcTo(rx: Float, ry: Float, theta: Float,
             largeArc: Boolean, sweep: Boolean,
             x: Float, y: Float) {

    val curX = lastX
    val curY = lastY
    // A zero ry takes rx instead, or the y distance to the endpoint when rx is zero too; a zero rx
    // takes the x distance. Negative radii are made positive.
    var radiusY = Math.abs(if (ry == 0f) (if (rx == 0f) y - curY else rx) else ry)
    var radiusX = Math.abs(if (rx == 0f) x - curX else rx)

    // A zero radius or a zero-length arc is drawn as a straight line
    if (radiusX == 0f || radiusY == 0f || (x == curX && y == curY)) {
        addLineTo(x, y)
        return
    }

    // theta arrives in degrees; every trig call below uses radians.
    val thetaRad = Math.toRadians(theta.toDouble()).toFloat()
    val thetaDouble = thetaRad.toDouble()
    val cosTheta = Math.cos(thetaDouble).toFloat()
    val sinTheta = Math.sin(thetaDouble).toFloat()
    val dx = x - curX
    val dy = y - curY

    // Half of the chord, rotated into the ellipse's frame
    val x1p = sinTheta * dy / 2.0f + cosTheta * dx / 2.0f
    val negSinTheta = -sinTheta
    val y1p = cosTheta * dy / 2.0f + negSinTheta * dx / 2.0f

    // radicand is rx²ry² minus rx²y1'² minus ry²x1'²; it turns negative when an ellipse with these
    // radii cannot reach both endpoints.
    val rxSq = radiusX * radiusX
    val radiiProduct = rxSq * radiusY * radiusY
    val ryX1p = radiusY * radiusY * x1p * x1p
    val rxY1p = rxSq * y1p * y1p
    val radicand = radiiProduct - rxY1p - ryX1p
    val centerOffsetX: Float
    val centerOffsetY: Float
    // Example: rx = ry = 1 from (0,0) to (4,0) with theta 0 gives x1' = 2, y1' = 0 and radicand 1
    // - 4 = -3, so scaleUp is sqrt(1 + 3) = 2; both radii become 2 and the center sits at the
    // chord midpoint, offset (2, 0).
    if (radicand < 0.0f) {
        // Radii are too small for the endpoints: scale them up
        val scaleUp = Math.sqrt((1.0f - radicand / radiiProduct).toDouble()).toFloat()
        radiusX *= scaleUp
        radiusY *= scaleUp
        centerOffsetX = dx / 2.0f
        centerOffsetY = dy / 2.0f
    } else {
        // coef scales the rotated perpendicular of the half chord out to the center; the root has
        // two signs, one center on each side of the chord.
        var coef = Math.sqrt((radicand / (rxY1p + ryX1p)).toDouble()).toFloat()
        // Equal largeArc and sweep flags take the negative root, picking the other of the two
        // centers.
        if (largeArc == sweep) {
            coef = -coef
        }
        val cxp = -coef * y1p * radiusX / radiusY
        val cyp = coef * x1p * radiusY / radiusX
        // Rotates the center offset back by theta and adds the chord midpoint, giving the center
        // relative to the current point.
        centerOffsetY = dy / 2.0f + (cyp * cosTheta + cxp * sinTheta)
        centerOffsetX = dx / 2.0f + (cosTheta * cxp - sinTheta * cyp)
    }

    // Start and end angles on the unit circle
    val a11 = cosTheta / radiusX
    val a12 = sinTheta / radiusX
    val a21 = negSinTheta / radiusY
    val a22 = cosTheta / radiusY
    val startVx = -centerOffsetX
    val startVy = -centerOffsetY
    // Each angle comes from mapping the vector from center to endpoint through the inverse
    // rotation, dividing by the radii and taking atan2, so it is the parameter angle on the
    // ellipse in radians.
    var startAngle = Math.atan2(
        (a22 * startVy + a21 * startVx).toDouble(),
        (startVy * a12 + startVx * a11).toDouble()
    ).toFloat()
    val endVx = dx - centerOffsetX
    val endVy = dy - centerOffsetY
    val endAngle = Math.atan2(
        (a22 * endVy + a21 * endVx).toDouble(),
        (a12 * endVy + a11 * endVx).toDouble()
    ).toFloat()
    // Center and endpoint are turned back into absolute coordinates; endX and endY equal x and y
    // up to float rounding.
    val centerX = centerOffsetX + curX
    val centerY = centerOffsetY + curY
    val endX = dx + curX
    val endY = dy + curY
    // The subpath start has to be captured before lastX and lastY move to the arc's end.
    saveStartPoint()
    ctrlX = endX
    lastX = endX
    ctrlY = endY
    lastY = endY

    // Exact float equality is needed; radii that differ only slightly go through the Bezier branch
    // instead.
    if (radiusX == radiusY && thetaRad == 0.0f) {
        // Circular, unrotated arc: let the path draw it directly
        val startDegrees = Math.toDegrees(startAngle.toDouble()).toFloat()
        // Example: start 0 degrees and end 90 degrees give 90; with largeArc false it stays 90,
        // with largeArc true it becomes 270, and a false sweep flag negates the result.
        var sweepDegrees = Math.abs((startDegrees - Math.toDegrees(endAngle.toDouble()).toFloat()) % 360.0f)
        if (if (largeArc) sweepDegrees < 180.0f else sweepDegrees > 180.0f) {
            sweepDegrees = 360.0f - sweepDegrees
        }
        val signedSweep = if (!sweep) -sweepDegrees else sweepDegrees
        // Because the radii are equal, radiusX serves both axes; the oval is scaled like every
        // other path coordinate.
        val oval = RectF(
            (centerX - radiusX) * scale, (centerY - radiusX) * scale,
            (centerX + radiusX) * scale, (centerY + radiusX) * scale
        )
        path.arcTo(oval, startDegrees, signedSweep)
        // Only the endpoint is recorded, so commands get a kCGPathElementAddCurveToPoint entry
        // without control points in this case.
        commands.add(o0(i_2.kCGPathElementAddCurveToPoint, arrayOf(r0_2(endX, endY, 0))))
    } else {
        // Draw arc with beziers
        val cosT = Math.cos(thetaDouble).toFloat()
        val sinT = Math.sin(thetaDouble).toFloat()
        val m00 = cosT * radiusX
        val m01 = -sinT * radiusY
        val m10 = sinT * radiusX
        val m11 = cosT * radiusY
        // Forces the sweep to the sign the sweep flag asks for by adding or subtracting 2π; a
        // sweep already of the right sign is kept.
        var sweepAngle = endAngle - startAngle
        if (sweepAngle < 0.0f && sweep) {
            sweepAngle = (sweepAngle + 6.283185307179586).toFloat()
        } else if (sweepAngle > 0.0f && !sweep) {
            sweepAngle = (sweepAngle - 6.283185307179586).toFloat()
        }
        // At most a quarter turn per segment
        val quarterTurns = sweepAngle / 1.5707963267948966
        val precision = Math.pow(10.0, 4.0)
        // Rounding to four decimals before ceil keeps float noise from adding a segment: a
        // quarter-turn count of 2.00001 gives 2 segments, not 3, and a full turn gives 4.
        val numSegments = Math.ceil(Math.abs(Math.round(quarterTurns * precision) / precision)).toInt()
        val segmentAngle = sweepAngle / numSegments
        // t is 4/3 times the tangent of a quarter of the segment angle, the handle length of a
        // cubic that follows a circular arc; a quarter turn gives 4/3 × tan(π/8) ≈ 0.5523.
        val t = (Math.tan((segmentAngle / 4.0f).toDouble()) * 1.3333333333333333).toFloat()
        var cosAngle = Math.cos(startAngle.toDouble()).toFloat()
        var sinAngle = Math.sin(startAngle.toDouble()).toFloat()
        // Each pass works on the unit circle: the handles are the segment's end points moved along
        // their tangents by t, then m00 to m11 stretch by the radii and rotate by theta before the
        // center is added.
        for (i in 0 until numSegments) {
            val u1 = cosAngle - t * sinAngle
            val v1 = cosAngle * t + sinAngle
            startAngle += segmentAngle
            val angle = startAngle.toDouble()
            cosAngle = Math.cos(angle).toFloat()
            sinAngle = Math.sin(angle).toFloat()
            val u2 = t * sinAngle + cosAngle
            val v2 = sinAngle - t * cosAngle
            val cp1x = m01 * v1 + (m00 * u1 + centerX)
            val cp1y = v1 * m11 + (u1 * m10 + centerY)
            val cp2x = m01 * v2 + (m00 * u2 + centerX)
            val cp2y = v2 * m11 + (u2 * m10 + centerY)
            val pointX = m01 * sinAngle + (m00 * cosAngle + centerX)
            val pointY = m11 * sinAngle + (m10 * cosAngle + centerY)
            // The path gets scaled values while commands keep the unscaled points.
            path.cubicTo(cp1x * scale, cp1y * scale, cp2x * scale, cp2y * scale, pointX * scale, pointY * scale)
            val points = arrayOf(r0_2(cp1x, cp1y, 0), r0_2(cp2x, cp2y, 0), r0_2(pointX, pointY, 0))
            commands.add(o0(i_2.kCGPathElementAddCurveToPoint, points))
        }
    }
}

/**
 * Captures the current point as the subpath start only the first time after startSet is cleared;
 * later segments leave startX and startY alone.
 */
fun saveStartPoint() {
    if (!startSet) {
        startX = lastX
        startY = lastY
        startSet = true
    }
}

/**
 * Enables or disables reordering on the canvas: through enableZ/disableZ from API 29,
 * through the hidden barrier methods (looked up once by reflection) before that.
 */
fun Canvas.setBarrier(enabled: Boolean) {
    val barrierAppliedSdk = Build.VERSION.SDK_INT
    if (barrierAppliedSdk >= Build.VERSION_CODES.Q) {
        if (enabled) {
            enableZ()
        } else {
            disableZ()
        }
        return
    }

    if (!barrierAdded) {
        run fetch@{
            try {
                // On P, Canvas's getDeclaredMethod is reached through a reflective invoke of
                // Class.getDeclaredMethod; older releases call it directly.
                if (barrierAppliedSdk == Build.VERSION_CODES.P) {
                    val method = Class::class.java
                        .getDeclaredMethod("getDeclaredMethod", String::class.java, Array<Class<*>>::class.java)
                    insertReorderBarrier = method
                        .invoke(Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>>()) as Method
                    insertInorderBarrier = method
                        .invoke(Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>>()) as Method
                } else {
                    insertReorderBarrier =
                        Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                    insertInorderBarrier =
                        Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                }
                // Leave the lookup pending when either method is missing
                if (insertReorderBarrier == null || insertInorderBarrier == null) {
                    return@fetch
                }
                // Both methods are made accessible so the invoke calls below can reach them.
                insertReorderBarrier!!.isAccessible = true
                insertInorderBarrier?.isAccessible = true
            } catch (ex: IllegalAccessException) {
            } catch (ex: InvocationTargetException) {
            } catch (ex: NoSuchMethodException) {
            }
            // Also reached after a caught exception, so a failed lookup is not retried; the
            // methods then stay null and the calls below are skipped.
            barrierAdded = true
        }
    }
    // enabled inserts the reorder barrier and disabled the in-order barrier; exceptions thrown
    // while invoking are swallowed.
    try {
        if (enabled) {
            insertReorderBarrier?.invoke(this)
        }
        if (!enabled) {
            insertInorderBarrier?.invoke(this)
        }
    } catch (ex: IllegalAccessException) {
    } catch (ex: InvocationTargetException) {
    }
}

/** Returns the boolean value of a theme attribute or [defaultValue] if the attribute is not found. */
fun Context.resolveThemeBoolean(@AttrRes resId: Int, defaultValue: Boolean): Boolean {
    // Only attributes resolved to TYPE_INT_BOOLEAN count; an attribute that exists with another
    // type also yields defaultValue.
    val booleanValue = resolveThemeAttribute(resId)?.takeIf { it.type == TypedValue.TYPE_INT_BOOLEAN }
    // Any non-zero data reads as true.
    return booleanValue?.let { it.data != 0 } ?: defaultValue
}

/** Returns the [TypedValue] of a theme attribute or null if the attribute is not found. */
fun Context.resolveThemeAttribute(@AttrRes resId: Int): TypedValue? {
    val typedValue = TypedValue()
    // resolveRefs set to true follows references, so an attribute pointing at another resource
    // yields the final value.
    val foundAttribute = theme.resolveAttribute(resId, typedValue, true)
    return if (foundAttribute) typedValue else null
}

/** Returns the [TypedValue] of a theme attribute or throws an [IllegalArgumentException]. */
fun Context.resolveAttributeOrThrow(@AttrRes resId: Int, errorMessageSuffix: String): TypedValue {
    return resolveThemeAttribute(resId)
        ?: throw IllegalArgumentException(
            String.format(
                "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                errorMessageSuffix,
                resources.getResourceName(resId)
            )
        )
}

fun logTabScreenEvent(tabId: Int, eventName: String) {
    val message = "TabScreen [$tabId] emits event: $eventName"
}


/**
 * Walks up the parent chain, giving this view and every ancestor whose parent is a FrameLayout or
 * LinearLayout new MATCH_PARENT params in both dimensions, so margins, gravity or weight on the
 * replaced params are lost. Views under other parents keep their params, and the walk ends at the
 * first parent that is not a View.
 */
fun View?.fixLayoutParams() {
    if (this == null) return

    when (parent) {
        is FrameLayout -> layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        is LinearLayout -> layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    (parent as? View?).fixLayoutParams()
}

/**
 * Moves the current and control points to (x, y) before drawing so the next segment starts here;
 * path receives the point times scale, commands the raw point.
 */
fun addLineTo(x: Float, y: Float) {
    saveStartPoint()
    ctrlX = x
    lastX = ctrlX
    ctrlY = y
    lastY = ctrlY
    path.lineTo(x * scale, y * scale)
    val points = arrayOf(r0_2(x, y, 0))
    commands.add(o0(i_2.kCGPathElementAddLineToPoint, points))
}

/**
 * Starts a new subpath: current, control and start points all become (x, y), while startSet is
 * left as it is.
 */
fun addMoveTo(x: Float, y: Float) {
    ctrlX = x
    lastX = ctrlX
    startX = x
    ctrlY = y
    lastY = ctrlY
    startY = y
    path.moveTo(x * scale, y * scale)
    val points = arrayOf(r0_2(x, y, 0))
    commands.add(o0(i_2.kCGPathElementMoveToPoint, points))
}

lateinit var sharedSessionRepository: th.e1_2

/**
 * Looks the repository up on the first call and keeps it in sharedSessionRepository; any
 * exception, including a failed cast during the lookup, is swallowed, and the call then does
 * nothing.
 */
fun clearSharedSession() {
    try {
        if (!::sharedSessionRepository.isInitialized) {
            sharedSessionRepository =
                (xf.g.d().b(th.s_2::class.java) as th.i_2).o.get() as th.e1_2
        }
        if (sharedSessionRepository.i) sharedSessionRepository.b()
    } catch (e: Exception) {
    }
}

/**
 * The parser reads source and the builders write to path and commands; touching any of them before
 * assignment throws UninitializedPropertyAccessException.
 */
lateinit var source: String
lateinit var path: Path
lateinit var commands: ArrayList<o0>

/**
 * Current point in unscaled coordinates; every segment starts from it.
 */
@JvmField
var lastX = 0f
@JvmField
var lastY = 0f
/**
 * Last control point: line, move and arc segments reset it to their end point, addSmoothQuadTo
 * sets it to the quadratic control, and addCubicTo leaves it unchanged.
 */
@JvmField
var ctrlX = 0f
@JvmField
var ctrlY = 0f
/**
 * Start of the current subpath, set by addMoveTo and by saveStartPoint.
 */
@JvmField
var startX = 0f
@JvmField
var startY = 0f
/**
 * While true, saveStartPoint keeps the recorded start.
 */
@JvmField
var startSet = false

/**
 * Filled by setBarrier below API Q; null when the lookup failed.
 */
@JvmField
var insertReorderBarrier: Method? = null
@JvmField
var insertInorderBarrier: Method? = null
/**
 * pos is the parser's cursor into source; end is the exclusive limit at which skipWhitespace and
 * skipDigits stop.
 */
@JvmField
var pos: Int = 0

@JvmField
var end: Int = 0

/**
 * Multiplier for every coordinate passed to path; at its default of 0 every point lands on the
 * origin, while commands still get the raw values.
 */
@JvmField
var scale: Float = 0.0f

/**
 * A flag is one character, so no separator is needed and "11" reads as two true flags; one
 * following comma and the whitespace around the flag are consumed.
 */
fun parseFlag(): Boolean {
    skipWhitespace()
    val c = source[pos]
    if (c == '0' || c == '1') {
        val f = c == '1'
        pos++
        if (pos < end) {
            if (source[pos] == ',') {
                pos++
            }
        }
        skipWhitespace()
        return f
    }
    // Anything but 0 or 1 throws Error rather than an Exception, naming the character, pos and the
    // whole source.
    throw Error(String.format("Unexpected flag '%c' (i=%d, s=%s)", c, pos, source))
}

/**
 * Accepts an optional sign, digits, an optional fraction and an optional exponent, so ".5" and
 * "-3." parse, then skips whitespace and at most one comma. Example: "-1.5e2, 3" yields 150 and
 * leaves pos just after the comma.
 */
fun parseNumber(): Float {
    var c = ' '
    // Whitespace is skipped only after this check, so input of trailing blanks still reaches the
    // second end check.
    if (pos == end) {
        throw Error("Unexpected end (s=$source)")
    }
    skipWhitespace()
    val start = pos
    if (start == end) throw Error("Unexpected end (s=$source)")
    c = source[start]
    if (c == '-' || c == '+') {
        pos++
        c = source[pos]
    }
    if (c in '0'..'9') {
        skipDigits()
        if (pos < end) {
            c = source[pos]
        }
    } else if (c != '.') {
        throw IllegalArgumentException(String.format("Invalid number formating character '%c' (i=%d, s=%s)", c, pos, source))
    }
    if (c == '.') {
        pos++
        skipDigits()
        if (pos < end) {
            c = source[pos]
        }
    }
    // An e followed by x or m is not read as an exponent, so "2em" yields 2 and leaves "em"
    // unread.
    if ((c == 'e' || c == 'E') && pos + 1 < end) {
        c = source[pos + 1]
        if (c != 'x' && c != 'm') {
            pos++
            c = source[pos]
            if (c == '+' || c == '-') {
                pos++
                skipDigits()
            } else if (c in '0'..'9') {
                skipDigits()
            } else {
                throw IllegalArgumentException(String.format("Invalid number formating character '%c' (i=%d, s=%s)", c, pos, source))
            }
        }
    }
    val s = source.substring(start, pos)
    val number = s.toFloat()
    // Values beyond float range are rejected: "1e39" converts to Infinity and throws.
    if (number.isInfinite() || number.isNaN()) {
        throw IllegalArgumentException(String.format("Invalid number '%s' (start=%d, i=%d, s=%s)", s, start, pos, source))
    }
    skipWhitespace()
    // Only one comma is consumed; whitespace after it is left for the next call's skipWhitespace.
    if (pos < end && source[pos] == ',') {
        pos++
    }
    return number
}

fun skipWhitespace() {
    while (pos < end &&
            Character.isWhitespace(source[pos])) {
        pos++
    }
}

fun skipDigits() {
    while (pos < end &&
            Character.isDigit(source[pos])) {
        pos++
    }
}

/**
 * Unlike the other segment builders it leaves ctrlX and ctrlY unchanged.
 */
fun addCubicTo(x1: Float, y1: Float, x2: Float, y2: Float, x: Float, y: Float) {
    saveStartPoint()
    lastX = x
    lastY = y
    path.cubicTo(x1 * scale, y1 * scale, x2 * scale, y2 * scale, x * scale, y * scale)
    val points = arrayOf(r0_2(x1, y1, 0), r0_2(x2, y2, 0), r0_2(x, y, 0))
    commands.add(o0(i_2.kCGPathElementAddCurveToPoint, points))
}

/**
 * Example: current point (0,0), control (3,3) and end (6,0) give cubic controls (2,2) and (4,2),
 * two thirds of the way from each end toward the control; ctrlX and ctrlY keep the quadratic
 * control, not the cubic ones.
 */
fun addSmoothQuadTo(x2: Float, y2: Float, x: Float, y: Float) {
    // Transform current quadratic bezier into cubic one
    ctrlX = x2
    ctrlY = y2
    val cp1x = 2f * x2
    val cp1y = 2f * y2
    val curveXStart = (cp1x + lastX) / 3f
    val curveYStart = (cp1y + lastY) / 3f
    val curveXMiddle = (cp1x + x) / 3f
    val curveYMiddle = (cp1y + y) / 3f
    addCubicTo(curveXStart, curveYStart, curveXMiddle, curveYMiddle, x, y)
}

fun getTintedDrawable(
    context: Context, @DrawableRes drawableId: Int, @ColorInt tint: Int
): Drawable? {
    // Null comes back when the resource cannot be loaded or wrap yields null; the tint is set on
    // the wrapped drawable that is returned.
    val drawable = ContextCompat.getDrawable(context, drawableId)
    if (drawable != null) {

        val tintedDrawable = DrawableCompat.wrap(drawable)
        if (tintedDrawable != null) {
            DrawableCompat.setTint(tintedDrawable, tint)
            return tintedDrawable
        }
    }
    return null
}

/**
 * A null handler yields null. c must be an interface, or newProxyInstance throws
 * IllegalArgumentException; the proxy implements c alone and routes every call to
 * invocationHandler.
 */
fun createProxy(c: Class<*>, invocationHandler: InvocationHandler?): Any? {
    return if (invocationHandler == null) {
        null
    } else c.cast(
        Proxy.newProxyInstance(
            // the class loader that loaded this file
            object {}.javaClass.classLoader, arrayOf(c),
            invocationHandler
        )
    )
}

fun createSection(name: String): x2.c_2 = x2.c_2(name)

/**
 * Blends between the identity at amount 0 and the full sepia matrix at amount 1: as invAmount
 * grows, each diagonal entry moves toward 1 and each off-diagonal one toward 0. Alpha passes
 * through unchanged.
 */
fun sepiaMatrix(amount: Float): ColorMatrix {
    val invAmount = 1 - amount
    return ColorMatrix(
        floatArrayOf(
            0.393f + 0.607f * invAmount, 0.769f - 0.769f * invAmount, 0.189f - 0.189f * invAmount, 0f, 0f,
            0.349f - 0.349f * invAmount, 0.686f + 0.314f * invAmount, 0.168f - 0.168f * invAmount, 0f, 0f,
            0.272f - 0.272f * invAmount, 0.534f - 0.534f * invAmount, 0.131f + 0.869f * invAmount, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
    )
}

/**
 * amount 0 is the identity and amount 1 maps each color channel c to 255 - c; amount 0.5 collapses
 * every color to 127.5, a flat gray. Alpha is kept.
 */
fun invertMatrix(amount: Float): ColorMatrix {
    return ColorMatrix(
        floatArrayOf(
            1 - 2 * amount, 0f, 0f, 0f, 255 * amount,
            0f, 1 - 2 * amount, 0f, 0f, 255 * amount,
            0f, 0f, 1 - 2 * amount, 0f, 255 * amount,
            0f, 0f, 0f, 1f, 0f
        )
    )
}

/**
 * amount is in degrees; at 0 the sine terms vanish and the cosine terms give the identity, and the
 * first three entries of each row always sum to 1, so grays stay gray.
 */
fun hueRotateMatrix(amount: Float): ColorMatrix {
    val radians = Math.toRadians(amount.toDouble())
    val cosAmount = cos(radians).toFloat()
    val sinAmount = sin(radians).toFloat()
    return ColorMatrix(
        floatArrayOf(
            0.213f + 0.787f * cosAmount - 0.213f * sinAmount, 0.715f - 0.715f * cosAmount - 0.715f * sinAmount, 0.072f - 0.072f * cosAmount + 0.928f * sinAmount, 0f, 0f,
            0.213f - 0.213f * cosAmount + 0.143f * sinAmount, 0.715f + 0.285f * cosAmount + 0.140f * sinAmount, 0.072f - 0.072f * cosAmount - 0.283f * sinAmount, 0f, 0f,
            0.213f - 0.213f * cosAmount - 0.787f * sinAmount, 0.715f - 0.715f * cosAmount + 0.715f * sinAmount, 0.072f + 0.928f * cosAmount + 0.072f * sinAmount, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
    )
}

/**
 * Scales each color channel around 127.5: factor 1 is the identity, factor 0 turns every color to
 * 127.5, and factor 2 maps 200 to 272.5, which the filter clamps to 255.
 */
fun contrastMatrix(factor: Float): ColorMatrix {
    val translate = .5f * (1.0f - factor) * 255f
    return ColorMatrix(
        floatArrayOf(
            factor, 0f, 0f, 0f, translate,
            0f, factor, 0f, 0f, translate,
            0f, 0f, factor, 0f, translate,
            0f, 0f, 0f, 1f, 0f
        )
    )
}

/**
 * amount 0 gives the identity; at amount 1 all three color rows become the same weighted sum of
 * red, green and blue, so every channel ends equal.
 */
fun grayscaleMatrix(amount: Float): ColorMatrix {
    val invAmount = 1 - amount
    val r = (0.2126f + 0.7874f * invAmount)
    val g = (0.7152f - 0.7152f * invAmount)
    val b = (0.0722f - 0.0722f * invAmount)
    val rOther = (0.2126f - 0.2126f * invAmount)
    return ColorMatrix(
        floatArrayOf(
            r, g, b, 0f, 0f,
            rOther, 0.7152f + 0.2848f * invAmount, b, 0f, 0f,
            rOther, g, 0.0722f + 0.9278f * invAmount, 0f, 0f,
            0f, 0f, 0f, 1f, 0f
        )
    )
}

/**
 * With previousEffect the color filter is applied to that effect's output, without it to the
 * content itself; RenderEffect requires API 31.
 */
fun createColorFilterEffect(matrix: ColorMatrix, previousEffect: RenderEffect?): RenderEffect {
    return if (previousEffect == null) {
        RenderEffect.createColorFilterEffect(ColorMatrixColorFilter(matrix))
    } else {
        RenderEffect.createColorFilterEffect(ColorMatrixColorFilter(matrix), previousEffect)
    }
}

/**
 * AssetManager.open throws IOException for a missing asset; use closes the stream even when
 * decoding fails, and createFromStream returns null for data it cannot decode.
 */
fun loadDrawableFromAssets(context: Context, assetPath: String): Drawable? {
    val assetManager = context.assets
    val inputStream = assetManager.open(assetPath)
    return inputStream.use {
        Drawable.createFromStream(it, null)
    }
}

/**
 * Reads the certificate extension for the given OID, strips two nested octet strings, then walks a
 * list of length-prefixed entries and builds one list element per entry; an empty list comes back
 * when only the list length is present.
 */
@Throws(IOException::class)
fun parseSctList(certificate: X509Certificate): List<m5.g> {
    val sctListBytes = certificate.getExtensionValue("1.3.6.1.4.1.11129.2.4.2")

    val parser = g5.p_2.a
    var data: h5.c_2 = ng.t1_2.W(sctListBytes)

    // Unwrap the two nested octet strings
    repeat(2) {
        val encodedObj: g5.g = com.facebook.imagepipeline.nativecode.b_2.G(data, parser)

        val isOctetString = encodedObj.b().c(4)
        if (!isOctetString) {
            throw IllegalStateException("Not an octet string")
        }

        data = encodedObj.a()
    }
    val bytes: ByteArray = data.c0(0, data.size)

    val sctList = ArrayList<m5.g>()
    val stream = ByteArrayInputStream(bytes)
    // Skip the two-byte list length
    stream.read()
    // A stream shorter than two bytes throws EOFException; the length value itself is discarded
    // and the loop runs on the bytes actually present.
    val byte2 = stream.read()
    if (byte2 < 0) {
        throw EOFException()
    }
    // Each entry is a two-byte big-endian length followed by that many bytes, so bytes 0x00 0x76
    // announce a 118-byte entry; two or fewer leftover bytes end the loop.
    while (stream.available() > 2) {
        // Read the length (2 bytes).
        var length = stream.read() shl 8
        val byte2_ = stream.read()
        if (byte2_ < 0) {
            throw EOFException()
        }
        length = length or byte2_
        val bytes = if (length < 1) {
            ByteArray(0)
        } else {
            // A short read throws EOFException.
            ByteArray(length).also { bytes -> if (length != stream.read(bytes, 0, length)) throw EOFException() }
        }
        val byteStream = ByteArrayInputStream(bytes)

        // Only version V1 is accepted; an unmatched number becomes UNKNOWN_VERSION and throws as
        // well.
        val versionNumber = t3.g.u(byteStream, 1).toInt()
        val version = m5.i_2.values().firstOrNull { it.number == versionNumber } ?: m5.i_2.UNKNOWN_VERSION
        if (version != m5.i_2.V1) {
            throw a5.b_2("Unknown version: $version")
        }

        // The log ID is a fixed 32 bytes, and fewer available bytes throw IOException; timestamp,
        // extensions, hash algorithm number, signature algorithm number and signature follow in
        // that order.
        val logId = ByteArray(32)
        val logIdReads = byteStream.read(logId)
        if (logIdReads < logId.size) {
            throw IOException("Not enough bytes: Expected ${logId.size}, got $logIdReads.")
        }
        val timestamp = Instant.ofEpochMilli(t3.g.u(byteStream, 8))
        val extensions = t3.g.v(byteStream)
        // Unknown algorithm numbers throw, with the number shown in hex.
        val hashAlgorithmNumber = t3.g.u(byteStream, 1).toInt()
        val hashAlgorithm = m5.b_2.values().firstOrNull { it.number == hashAlgorithmNumber }
            ?: throw a5.b_2("Unknown hash algorithm: ${hashAlgorithmNumber.toString(16)}")
        val signatureAlgorithmNumber = t3.g.u(byteStream, 1).toInt()
        val algorithm = m5.d_2.values().firstOrNull { it.number == signatureAlgorithmNumber }
            ?: throw a5.b_2("Unknown signature algorithm: ${signatureAlgorithmNumber.toString(16)}")

        val signature = m5.e_2(
            hashAlgorithm,
            algorithm,
            t3.g.v(byteStream),
        )
        val sctId = m5.f_2(logId)

        val sct = m5.g(
            version,
            sctId,
            timestamp,
            signature,
            extensions,
        )

        sctList.add(sct)
    }
    // toList hands back a List copy of the collected entries.
    return sctList.toList()
}

/**
 * Each pair is a state attribute and a color, and each becomes its own single-state spec.
 * ColorStateList uses the first spec matching the drawable's state, so earlier pairs win when
 * several match, and a negative attribute id matches when that state is off.
 */
fun createStateTintedDrawable(context: Context,
                              @DrawableRes drawableRes: Int,
                              vararg states: Pair<Int, Int>
): i2.o_2 {
    val stateArray = Array(states.size) { IntArray(0) }
    val colorArray = IntArray(states.size)

    states.forEachIndexed { index, pair ->
        stateArray[index] = intArrayOf(pair.first)
        colorArray[index] = pair.second
    }

    val colorStateList = ColorStateList(stateArray, colorArray)
    val drawable = i2.o_2.a(drawableRes, context.theme, context.resources)
    DrawableCompat.setTintList(drawable, colorStateList)
    return drawable
}

/**
 * Returns the message for a biometric error code.
 *
 * @param errorCode The error code returned by the biometric prompt.
 * @param context The context of the application.
 * @return The fingerprint error message.
 */
fun BIOMETRY_ERROR(errorCode: Int, context: Context?): String? {
    if (context == null) {
        return ""
    }
    return when (errorCode) {
        1 -> context.getString(R.string.fingerprint_error_hw_not_available)
        7, 9 -> context.getString(R.string.fingerprint_error_lockout)
        10 -> context.getString(R.string.fingerprint_error_user_canceled)
        11 -> context.getString(R.string.fingerprint_error_no_fingerprints)
        12 -> context.getString(R.string.fingerprint_error_hw_not_present)
        else -> {
            Log.e("BiometricUtils", "Unknown error code: $errorCode")
            context.getString(R.string.default_error_msg)
        }
    }
}

/**
 * Null arguments are skipped, leaving that setting as it was; the first two steps run on every
 * call.
 */
fun BottomSheetBehavior<*>.configure(peekHeight: Int? = null,
                                     expandedOffset: Int? = null,
                                     halfExpandOffset: Float? = null,
                                     state: Int? = null) {
    this.J = false
    this.H(false)

    peekHeight?.let {
        this.K(it)
    }

    expandedOffset?.let {
        this.J(it)
    }

    halfExpandOffset?.let {
        this.I(it)
    }

    state?.let {
        this.G(it)
    }
}

/**
 * Differs from configure in passing true to H and writing state straight into the field l instead
 * of calling G.
 */
fun BottomSheetBehavior<*>.configureDefaultBehaviorExpanded(
    peekHeight: Int?,
    expandedOffset: Int?,
    state: Int?
) {
    this.J = false
    this.H(true)

    peekHeight?.let {
        this.K(it)
    }

    expandedOffset?.let {
        this.J(it)
    }


    state?.let {
        this.l = it
    }
}

/**
 * An empty array yields null, not an empty map. Null entries are skipped, a null consent result is
 * stored as false, and a repeated id keeps its first position in the LinkedHashMap but takes the
 * later value.
 */
fun ReadableArray.toLegitimateInterestMap(): LinkedHashMap<Int, Boolean>? {
    if (size() == 0) {
        return null
    }
    val map = LinkedHashMap<Int, Boolean>()
    for (i in 0 until size()) {
        val entry = getMap(i)
        if (entry != null) {
            val id = entry.getInt("id")
            val consent = op.a_2.j(entry, "legitimateInterestConsent")
            map[id] = consent ?: false
        }
    }
    return map
}

/**
 * Decodes creqData from base64url, parses it as JSON and maps its messageExtension array into
 * extension objects with Gson. Any Exception, including one from a missing messageExtension array,
 * and a null from findAppUrlInd both give UNABLE_TO_DECODE.
 */
fun parseAppUrlInd(creqData: String): ThreeDSRequestorAppURLInd {
    return try {
        val jwe = Base64URL(creqData)
        val decoded = jwe.decodeToString()
        val rootCReq = JsonParser.parseString(decoded).asJsonObject
        val messageExtensions = rootCReq.getAsJsonArray("messageExtension")
        val gson = Gson()
        val messageExtensionList = messageExtensions.mapTo(ArrayList<q8.u0_2>()) {
            GsonInstrumentation.fromJson(gson, it, q8.u0_2::class.java)
        }
        findAppUrlInd(messageExtensionList) ?: ThreeDSRequestorAppURLInd.UNABLE_TO_DECODE
    } catch (ex: Exception) {
        ThreeDSRequestorAppURLInd.UNABLE_TO_DECODE
    }
}

/**
 * Only the first extension matching both BRIDGING values is consulted; no match, no add-data
 * object, no indicator string, or a name equal to no entry's a gives null.
 */
fun findAppUrlInd(extensions: ArrayList<q8.u0_2>): ThreeDSRequestorAppURLInd? {
    val bridgingExtension = extensions.find {
        it.d() == MessageExtensionType.BRIDGING.a &&
                it.c() == MessageExtensionType.BRIDGING.b
    }

    val appUrlInd = bridgingExtension?.let {
        val addData = it.b().getAsJsonObject(MessageExtensionField.ADD_DATA.a)
        val appUrlIndName = addData?.get(OOBChallengeDataField.THREEDS_REQUESTOR_APP_URL_IND.a)?.asString
        appUrlIndName?.let { name -> ThreeDSRequestorAppURLInd.entries.firstOrNull { ind -> ind.a == name } }
    }
    return appUrlInd
}

/**
 * Returns the challenge-data object of the first BRIDGING extension, or null when no extension
 * matches or the member is absent.
 */
fun findChallengeData(extensions: List<q8.u0_2>): JsonObject? {
    val bridgingExtension = extensions.find {
        it.d() == MessageExtensionType.BRIDGING.a &&
                it.c() == MessageExtensionType.BRIDGING.b
    }
    return bridgingExtension?.let {
        it.b().getAsJsonObject(MessageExtensionField.CHALLENGE_DATA.a)
    }
}

/**
 * Null when the APP_URL member is absent; a JSON null or object there makes asString throw.
 */
fun JsonObject.getAppUrl(): String? = this[OOBChallengeDataField.APP_URL.a]?.asString

/**
 * Null or blank input gives false, and a relative reference with no scheme gives false too; the
 * scheme compare ignores case, so "HTTPS" passes. Text that URI cannot parse throws
 * URISyntaxException, which is not caught here.
 */
fun isHttpUrl(url: String?): Boolean {
    return url?.takeIf { it.isNotBlank() }
        ?.let { URI(it).scheme?.lowercase() == ("https").lowercase() || URI(it).scheme?.lowercase() == ("http").lowercase() }
        ?: false
}

/**
 * Calls o on the directory itself first, d on each non-directory entry while recursing into
 * subdirectories, and p on the directory last. When listFiles returns null, because file is not a
 * directory or cannot be read, only o and p run.
 */
fun walkFileTree(file: File, fileTreeWalk: b9.a_2) {
    fileTreeWalk.o(file)

    val files = file.listFiles()
    if (files != null) {
        for (innerFile in files) {
            if (innerFile.isDirectory) {
                walkFileTree(innerFile, fileTreeWalk)
            } else {
                fileTreeWalk.d(innerFile)
            }
        }
    }

    fileTreeWalk.p(file)
}

/**
 * Deletes children depth first so each directory is empty before its own delete; child results are
 * ignored and only the result for file itself is returned, which is false when any child survived.
 */
fun deleteFileTree(file: File): Boolean {
    if (file.isDirectory) {
        val files = file.listFiles()
        if (files != null) {
            for (innerFile in files) {
                deleteFileTree(innerFile)
            }
        }
    }
    return file.delete()
}

/**
 * A missing key, JSON null, object or array all give null; numbers and booleans come back in their
 * string form.
 */
fun JsonObject.getStringOrNull(key: String): String? =
    if (this.has(key)) this.get(key)?.takeIf { it.isJsonPrimitive }?.asString else null

/**
 * The offset used is the system default offset at the moment of the call, not the one in force at
 * the instant itself; parseEpochMillis reads the result back to the same millis.
 */
fun Long.convertMillisToISO8601(): String {
    return Instant.ofEpochMilli(this)
        .atOffset(OffsetDateTime.now().offset)
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

/**
 * Entries with no map or a null serviceId are skipped; each kept entry pairs serviceId with its
 * consent boolean, in array order.
 */
fun UserDecisions_(arr: ReadableArray): ArrayList<UserDecision> {
    val serviceDecisions = ArrayList<UserDecision>()
    for (i in 0 until arr.size()) {
        arr.getMap(i)?.let { map ->
            map.getString("serviceId")?.let {
                serviceDecisions.add(
                    UserDecision(
                        it,
                        map.getBoolean("consent")
                    )
                )
            }
        }
    }
    return serviceDecisions
}


/**
 * Scales dp by densityDpi over DENSITY_DEFAULT (160): 16 dp at 480 dpi gives 48.0, which is passed
 * to dt.c_2.b for the Int result.
 */
fun Context.dpToPixels(dp: Int): Int =
    dt.c_2.b(dp.toFloat() * resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)

/** Returns the class captured by a contextual descriptor, looking through nullable wrappers. */
fun SerialDescriptor.capturedClass(): jt.b_2? = when (this) {
    is zt.b_2 -> this.b
    is bu.l1_2 -> this.a.capturedClass()
    else -> null
}
