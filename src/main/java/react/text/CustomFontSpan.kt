/*
 * Metric-affecting span that rebuilds the paint's typeface from its current one plus the stored
 * weight, style and font path, and sets font features and subpixel text.
 */
package react.text

import android.content.res.AssetManager
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.facebook.react.views.text.ReactTypefaceUtils
import com.facebook.react.views.text.internal.span.ReactSpan

internal class CustomFontSpan(
    val fontWeight: Int,
    val fontStyle: Int,
    val fontFeatureSettings: String?,
    val fontPath: String?,
    val assetManager: AssetManager
) : MetricAffectingSpan(), ReactSpan {

    override fun updateDrawState(ds: TextPaint) {
        val newTypeface = ReactTypefaceUtils.applyStyles(
            ds.typeface, fontStyle, fontWeight, fontPath, assetManager
        )
        ds.fontFeatureSettings = fontFeatureSettings
        ds.setTypeface(newTypeface)
        ds.isSubpixelText = true
    }

    /**
     * Repeats the draw-state steps so text is measured with the same typeface and features it is
     * drawn with; otherwise widths and line breaks would disagree with rendering.
     */
    override fun updateMeasureState(paint: TextPaint) {
        val newTypeface = ReactTypefaceUtils.applyStyles(
            paint.typeface, fontStyle, fontWeight, fontPath, assetManager
        )
        paint.fontFeatureSettings = fontFeatureSettings
        paint.setTypeface(newTypeface)
        paint.isSubpixelText = true
    }
}
