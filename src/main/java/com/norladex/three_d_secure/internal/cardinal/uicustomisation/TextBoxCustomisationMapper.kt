/*
 * Converts a Cardinal text box customisation into a challenge-UI TextBoxCustomisation. Font size,
 * text colour, corner radius, border width and border colour are copied straight across, and the
 * font name comes from Typeface.DEFAULT rather than from the input.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import android.graphics.Typeface
import challengeui.TextBoxCustomisation
import customisation.CardinalTextBoxCustomisation

class TextBoxCustomisationMapper(private val context: Context) {

    fun map(textBoxCustomisation: CardinalTextBoxCustomisation) = TextBoxCustomisation().apply {
        val fontFamily = Typeface.DEFAULT

        textFontName = fontFamily.toString()
        textFontSize = textBoxCustomisation.textFontSize
        textColor = textBoxCustomisation.textColor
        cornerRadius = textBoxCustomisation.cornerRadius
        borderWidth = textBoxCustomisation.borderWidth
        borderColor = textBoxCustomisation.borderColor
    }
}
