/*
 * Carries first-layer message text plus nullable font, size, alignment, text colour, link colour
 * and underline overrides. Its toString prints these fields under the UCFirstLayerMessage prefix.
 */
package firstlayer

import android.graphics.Typeface

import app.consent2.LogoAlignment

internal data class FirstLayerMessage(
    val text: String,
    val customFont: Typeface?,
    val customTextSizeInSp: Float?,
    val customAlignment: LogoAlignment?,
    val customTextColor: Int?,
    val customLinkTextColor: Int?,
    val customUnderlineLink: Boolean?
) {
    override fun toString(): String =
        "UCFirstLayerMessage(text=$text, customFont=$customFont, customTextSizeInSp=$customTextSizeInSp" +
            ", customAlignment=$customAlignment, customTextColor=$customTextColor" +
            ", customLinkTextColor=$customLinkTextColor, customUnderlineLink=$customUnderlineLink)"
}
