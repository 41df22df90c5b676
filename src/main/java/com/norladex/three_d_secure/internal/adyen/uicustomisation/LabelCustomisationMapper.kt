/*
 * Builds an Adyen LabelCustomization from a Cardinal label style, setting heading and body text
 * each with colour, font name and size; both sizes pass through the context's dpToSp while colours
 * and fonts are copied as given.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.LabelCustomization
import customisation.CardinalLabelCustomisation

internal class LabelCustomisationMapper(private val context: Context) {

    fun map(labelCustomisation: CardinalLabelCustomisation): LabelCustomization =
        LabelCustomization().apply {
            setHeadingTextColor(labelCustomisation.headingTextColor)
            setHeadingTextFontName(labelCustomisation.headingTextFont)
            setHeadingTextFontSize(context.dpToSp(labelCustomisation.headingTextFontSize))
            setTextColor(labelCustomisation.textColor)
            setTextFontName(labelCustomisation.textFont)
            setTextFontSize(context.dpToSp(labelCustomisation.textFontSize))
        }
}
