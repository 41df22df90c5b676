package styling

import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.garvatro.threeds.domain.model.BackgroundCustomization
import com.garvatro.threeds.domain.model.LabelCustomization
import com.garvatro.threeds.domain.model.TextCustomization

/**
 * The customization values are either colour resource ids or colour ints (both annotations stand
 * on them): a value in the resource id range is looked up, any other value is the colour itself.
 */
internal fun View.resolveColor(color: Int?): Int? {
    if (color == null) return null
    return if (isResourceId(color)) ContextCompat.getColor(context, color) else color
}

/**
 * Resolves the colour to tint with; null when none is set.
 */
internal fun View.applyTintColor(color: Int?): Int? = resolveColor(color)

/**
 * Applies the text colour, font and (for TextCustomization) text resource that are set; unset ones keep the layout's.
 */
internal fun TextView.applyTextStyle(customization: LabelCustomization?) {
    if (customization == null) return
    resolveColor(customization.textColor)?.let { setTextColor(it) }
    customization.textFont?.let { font -> ResourcesCompat.getFont(context, font)?.let { typeface = it } }
    (customization as? TextCustomization)?.text?.let { setText(it) }
}

/**
 * Draws a rounded background with the colour, corner radius and border that are set.
 */
internal fun View.applyBackground(customization: BackgroundCustomization?) {
    if (customization == null) return
    val drawable = GradientDrawable()
    resolveColor(customization.backgroundColor)?.let { drawable.setColor(it) }
    customization.cornerRadius?.let { drawable.cornerRadius = resources.getDimension(it) }
    val borderColor = resolveColor(customization.borderColor)
    val borderWidth = customization.borderWidth?.let { resources.getDimensionPixelSize(it) }
    if (borderColor != null && borderWidth != null) drawable.setStroke(borderWidth, borderColor)
    customization.bgElevation?.let { elevation = resources.getDimension(it) }
    background = drawable
}

private fun View.isResourceId(value: Int): Boolean {
    // Resource ids carry a package id in the top byte: 0x01 for the framework, 0x7f for the app.
    val packageId = value ushr 24
    return (packageId == 0x7f || packageId == 0x01) && try {
        resources.getResourceTypeName(value) == "color"
    } catch (e: Resources.NotFoundException) {
        false
    }
}
