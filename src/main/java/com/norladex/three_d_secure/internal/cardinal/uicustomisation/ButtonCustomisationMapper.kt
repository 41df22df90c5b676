/*
 * Converts a Cardinal button customisation into a challenge-UI ButtonCustomisation, copying text
 * colour, background colour and corner radius, while the font name comes from the platform default
 * Typeface rather than the input.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import android.graphics.Typeface
import challengeui.ButtonCustomisation
import customisation.CardinalButtonCustomisation

class ButtonCustomisationMapper(private val context: Context) {

    fun map(buttonCustomisation: CardinalButtonCustomisation) = ButtonCustomisation().apply {
        val fontFamily = Typeface.DEFAULT

        textFontName = fontFamily.toString()
        textColor = buttonCustomisation.textColor
        setBackgroundColor(buttonCustomisation.backgroundColor)
        cornerRadius = buttonCustomisation.cornerRadius
    }
}
