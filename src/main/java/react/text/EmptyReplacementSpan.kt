package react.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.facebook.react.views.text.internal.span.ReactSpan

/**
 * Represents an empty space of a fixed width and ascent which can be used
 * as a placeholder in a {@link Spanned}.
 */
internal class EmptyReplacementSpan(
        val index: Int,
        val width: Int,
        val ascent: Int,
    ): ReplacementSpan(), ReactSpan {

    override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
    ): Int {
        // Negative ascent and zero descent make the placeholder stand on the baseline, as tall as
        // ascent.
        fm?.let {
            val negativeAscent = -ascent
            it.ascent = negativeAscent
            it.descent = 0
            it.top = negativeAscent
            it.bottom = 0
        }

        // The width is returned whether or not fm is given.
        return width
    }

    /**
     * Nothing is drawn; the span only reserves space.
     */
    override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
    ) {
        //no-op
    }
}
