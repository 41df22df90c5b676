/*
 * Copies a Cardinal toolbar style onto a new Adyen ToolbarCustomization field by field. Unlike the
 * button, label and text box mappers, it passes the font size on as given instead of through
 * dpToSp.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.ToolbarCustomization
import customisation.CardinalToolbarCustomisation

internal class ToolbarCustomisationMapper(private val context: Context) {
    fun map(toolbarCustomisation: CardinalToolbarCustomisation): ToolbarCustomization =
        ToolbarCustomization().apply {
            setBackgroundColor(toolbarCustomisation.backgroundColor)
            setHeaderText(toolbarCustomisation.headerText)
            setStatusBarColor(toolbarCustomisation.statusBarColor)
            setButtonText(toolbarCustomisation.buttonText)
            setTextColor(toolbarCustomisation.textColor)
            setTextFontName(toolbarCustomisation.textFont)
            setTextFontSize(toolbarCustomisation.textFontSize)
        }
}
