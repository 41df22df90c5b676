/*
 * Carries title text with nullable font, size, colour and alignment overrides, printed under the
 * UCFirstLayerTitle prefix.
 */
package firstlayer

import android.graphics.Typeface

import app.consent2.LogoAlignment

internal data class FirstLayerTitle(
    val text: String,
    val customFont: Typeface?,
    val customTextSizeInSp: Float?,
    val customTextColor: Int?,
    val customAlignment: LogoAlignment?
) {
    override fun toString(): String =
        "UCFirstLayerTitle(text=$text, customFont=$customFont, customTextSizeInSp=$customTextSizeInSp" +
            ", customTextColor=$customTextColor, customAlignment=$customAlignment)"
}
