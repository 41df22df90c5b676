/*
 * Converts a Cardinal label customisation into a challenge-UI LabelCustomisation, copying text
 * colour, font size and the bold-heading flag; the font name is the string form of
 * Typeface.DEFAULT, not taken from the input.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import android.graphics.Typeface
import challengeui.LabelCustomisation
import customisation.CardinalLabelCustomisation

class LabelCustomisationMapper(private val context: Context) {

    fun map(labelCustomisation: CardinalLabelCustomisation) = LabelCustomisation().apply {
        val fontFamily = Typeface.DEFAULT

        textFontName = fontFamily.toString()
        textColor = labelCustomisation.textColor
        textFontSize = labelCustomisation.textFontSize
        isHeadingTextBoldAccepted = labelCustomisation.isHeadingTextBoldAccepted
    }
}
