package react.text

import android.content.res.AssetManager
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import com.bumptech.glide.d_2

/**
 * Measure and draw apply identical typeface, features and subpixel settings, so laid-out widths
 * match the drawn glyphs.
 */
internal class CustomFontSpan(
    val fontWeight: Int,
    val fontStyle: Int,
    val fontFeatureSettings: String?,
    val fontPath: String?,
    val assetManager: AssetManager
) : MetricAffectingSpan(), ReactSpan {

    override fun updateDrawState(ds: TextPaint) {
        val newTypeface = d_2.g(
            ds.typeface, fontWeight, fontStyle, fontPath, assetManager
        )
        // Set even when null, which clears any feature settings already on the paint.
        ds.fontFeatureSettings = fontFeatureSettings
        ds.setTypeface(newTypeface)
        ds.isSubpixelText = true
    }

    override fun updateMeasureState(paint: TextPaint) {
        val newTypeface = d_2.g(
            paint.typeface, fontWeight, fontStyle, fontPath, assetManager
        )
        paint.fontFeatureSettings = fontFeatureSettings
        paint.setTypeface(newTypeface)
        paint.isSubpixelText = true
    }
}
