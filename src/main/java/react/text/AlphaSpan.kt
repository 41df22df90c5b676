/*
 * Character span that scales the alpha of the text colour, and of any background colour, by a
 * fixed factor when drawn.
 */
package react.text

import android.graphics.Color
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import kotlin.math.roundToInt
import com.facebook.react.views.text.internal.span.ReactSpan

internal class AlphaSpan(val alpha: Float) : CharacterStyle(), UpdateAppearance, ReactSpan {
    override fun updateDrawState(paint: TextPaint) {
        val alpha1 = Color.alpha(paint.color)
        // Multiplies rather than replaces the alpha, e.g. factor 0.5 on alpha 255 gives 127.5,
        // rounded to 128.
        paint.alpha = (alpha * alpha1.toFloat()).roundToInt()

        // Zero means no background is drawn, so it stays zero.
        if (paint.bgColor != 0) {
            paint.bgColor = Color.argb(
                (alpha * Color.alpha(paint.bgColor).toFloat()).roundToInt(),
                Color.red(paint.bgColor),
                Color.green(paint.bgColor),
                Color.blue(paint.bgColor)
            )
        }
    }
}
