/*
 * Converts a Cardinal toolbar customisation into a challenge-UI ToolbarCustomisation, copying font
 * size, text colour, header text, button text and background colour. The font name is taken from
 * Typeface.DEFAULT, whatever the input holds.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import android.graphics.Typeface
import challengeui.ToolbarCustomisation
import customisation.CardinalToolbarCustomisation

class ToolbarCustomisationMapper(private val context: Context) {

    fun map(toolbarCustomisation: CardinalToolbarCustomisation) = ToolbarCustomisation().apply {
        val fontFamily = Typeface.DEFAULT

        textFontName = fontFamily.toString()
        textFontSize = toolbarCustomisation.textFontSize
        textColor = toolbarCustomisation.textColor
        headerText = toolbarCustomisation.headerText
        buttonText = toolbarCustomisation.buttonText
        setBackgroundColor(toolbarCustomisation.backgroundColor)
    }
}
