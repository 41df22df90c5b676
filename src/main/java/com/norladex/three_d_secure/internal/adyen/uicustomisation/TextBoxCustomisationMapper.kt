/*
 * Builds an Adyen TextBoxCustomization from a Cardinal text box style, copying border colour,
 * border width, corner radius, text colour and font name as given; only the text font size goes
 * through the context's dpToSp.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.TextBoxCustomization
import customisation.CardinalTextBoxCustomisation

internal class TextBoxCustomisationMapper(private val context: Context) {
    fun map(textBoxCustomisation: CardinalTextBoxCustomisation): TextBoxCustomization =
        TextBoxCustomization().apply {
            setBorderColor(textBoxCustomisation.borderColor)
            setBorderWidth(textBoxCustomisation.borderWidth)
            setCornerRadius(textBoxCustomisation.cornerRadius)
            setTextColor(textBoxCustomisation.textColor)
            setTextFontName(textBoxCustomisation.textFont)
            setTextFontSize(context.dpToSp(textBoxCustomisation.textFontSize))
        }
}
