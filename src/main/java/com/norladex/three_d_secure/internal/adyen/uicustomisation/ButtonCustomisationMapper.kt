/*
 * Copies a Cardinal button style onto a new Adyen ButtonCustomization, passing colours, font name
 * and corner radius through unchanged and converting only the font size with the context's dpToSp.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.ButtonCustomization
import customisation.CardinalButtonCustomisation

internal class ButtonCustomisationMapper(private val context: Context) {

    fun map(buttonCustomisation: CardinalButtonCustomisation): ButtonCustomization =
        ButtonCustomization().apply {
            setLabelTextColor(buttonCustomisation.textColor)
            setTextFontName(buttonCustomisation.textFont)
            setBackgroundColor(buttonCustomisation.backgroundColor)
            setCornerRadius(buttonCustomisation.cornerRadius)
            setTextFontSize(context.dpToSp(buttonCustomisation.textFontSize))
        }
}
