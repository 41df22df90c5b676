/*
 * Switch that derives all of its thumb and track tints from one thumb color, read from the styled
 * thumbTint attribute with a gray fallback. applyColors turns that color into disabled, checked
 * and unchecked tints, and calling it again recolors the switch.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.garvatro.threeds.R

internal class WhitelistSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : SwitchCompat(context, attrs) {

    companion object {
        private val THUMB_TINT_ATTRS = intArrayOf(android.R.attr.thumbTint)
    }

    init {
        initAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private fun initAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Obtain the thumb tint color from the theme attributes
        val a =
            context.theme.obtainStyledAttributes(attrs, THUMB_TINT_ATTRS, defStyleAttr, defStyleRes)
        // Index 0 is thumbTint, the only entry in THUMB_TINT_ATTRS. Color.GRAY is used when
        // neither the layout nor the style sets it, and the array is recycled once the value is
        // read.
        val thumbColor = a.getColor(0, Color.GRAY)
        a.recycle()
        applyColors(thumbColor)
    }

    internal fun applyColors(thumbColor: Int) {
        val whitelistOffColor = ContextCompat.getColor(
            context,
            R.color.cko_challenge_whitelist_thumb_off_color
        )

        // ColorStateList takes the first state set that matches, so disabled wins over checked.
        // The empty set matches anything, so it must stay last as the unchecked fallback.
        val colorStates = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),  // Disabled
            intArrayOf(android.R.attr.state_checked),   // On
            intArrayOf()                                // Off (Fallback)
        )

        val thumbStates = ColorStateList(
            colorStates, intArrayOf(Color.LTGRAY, thumbColor, whitelistOffColor)
        )

        // thumbTint 100%
        // trackTint 30%
        val trackStates = ColorStateList(
            colorStates, intArrayOf(
                ColorUtils.setAlphaComponent(Color.LTGRAY, 80),
                ColorUtils.setAlphaComponent(thumbColor, 80),
                ColorUtils.setAlphaComponent(whitelistOffColor, 80),
            )
        )

        // The track colors reuse the thumb colors at alpha 80 of 255, about 31%, so a checked
        // switch shows a solid thumbColor over a faint track of the same hue.
        thumbTintList = thumbStates
        trackTintList = trackStates
    }

}
