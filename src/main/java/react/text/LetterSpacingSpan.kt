package react.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.facebook.react.views.text.internal.span.ReactSpan

/**
 * Sets letter spacing to the text from which the span was attached
 * @param letterSpacing float value set to [android.text.TextPaint.setLetterSpacing]
 *
 */
internal class LetterSpacingSpan(
    val letterSpacing: Float
) : MetricAffectingSpan(), ReactSpan {

    /**
     * Sets letter spacing to text paint
     * this is an actual draw state as it affects measured sizes
     *
     * @param paint text paint on which to apply letter spacing
     */
    override fun updateDrawState(paint: TextPaint) {
        // NaN means no spacing was set, so the paint keeps its current letter spacing.
        if (!letterSpacing.isNaN()) {
            paint.letterSpacing = letterSpacing
        }
    }

    /**
     * Measuring must use the same spacing as drawing, or measured widths would differ from the
     * drawn text.
     */
    override fun updateMeasureState(paint: TextPaint) {
        if (!letterSpacing.isNaN()) {
            paint.letterSpacing = letterSpacing
        }
    }
}
