package react.text

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil
import kotlin.math.floor
import com.facebook.react.views.text.internal.span.ReactSpan

/**
 * Observations:
 * A set line height of [lineHeight] will affect ascent and descent such that the height
 * of the line contents will be centered within the set [lineHeight]
 * Because of this, descent and ascent may be negative
 *
 * In case of [lineHeight] greater than the line contents, text will be placed in the center
 * of the given line height, with ascent and descent accommodated to achieve the required
 * [lineHeight]
 *
 */
public class CustomLineHeightSpan(rawLineHeight: Float) : LineHeightSpan, ReactSpan {
    /**
     * Rounded up, so a height of 20.3 becomes 21.
     */
    private val lineHeight = ceil(rawLineHeight.toDouble()).toInt()

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spantLineNumber: Int,
        lineTopWithoutPadding: Int,
        fontMetrics: Paint.FontMetricsInt
    ) {
        val lineContentHeight = (-fontMetrics.ascent + fontMetrics.descent)

        val heightDiff = (lineHeight - lineContentHeight).toFloat()
        // The odd pixel goes above the text. For example, lineHeight 30 with content 25 gives top
        // 3 and bottom 2. A negative difference pulls ascent and descent inward.
        val topAddition = ceil((heightDiff / 2.0f).toDouble())
        val bottomAddition = floor((heightDiff / 2.0f).toDouble())
        fontMetrics.ascent -= topAddition.toFloat().toInt()
        fontMetrics.descent += bottomAddition.toFloat().toInt()

        // Update top of the first line
        if (start == 0) {
            // Only the first line's top and the last line's bottom change; inner lines keep the
            // font's own values.
            fontMetrics.top = fontMetrics.ascent
        }

        // Update bottom of the last line
        if (end == text.length) {
            fontMetrics.bottom = fontMetrics.descent
        }
    }
}
