/*
 * Character span that gives the covered text a shadow with the stored radius, offsets and colour
 * when drawn.
 */
package react.text

import android.text.TextPaint
import android.text.style.CharacterStyle
import com.facebook.react.views.text.internal.span.ReactSpan

internal class ShadowSpan(
    val dx: Float,
    val dy: Float,
    val radius: Float,
    val color: Int
) : CharacterStyle(), ReactSpan {

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.setShadowLayer(radius, dx, dy, color)
    }
}
