// Stand in for the Adyen 3DS2 SDK's UI customisation classes (2.2.21 API; not served): they hold
// the values only.
package com.adyen.threeds2.customization

open class Customization {
    protected val values = HashMap<String, Any?>()

    /**
     * Values are stored without any check, unlike the Adyen SDK, whose customisation setters throw
     * InvalidInputException for an invalid hex colour code.
     */
    fun setTextColor(color: String?) { values["textColor"] = color }
    fun setTextFontName(font: String?) { values["textFontName"] = font }
    fun setTextFontSize(size: Int) { values["textFontSize"] = size }
}

class ButtonCustomization : Customization() {
    fun setLabelTextColor(color: String?) { values["labelTextColor"] = color }
    fun setBackgroundColor(color: String?) { values["backgroundColor"] = color }
    fun setCornerRadius(radius: Int) { values["cornerRadius"] = radius }
}

class LabelCustomization : Customization() {
    fun setHeadingTextColor(color: String?) { values["headingTextColor"] = color }
    fun setHeadingTextFontName(font: String?) { values["headingTextFontName"] = font }
    fun setHeadingTextFontSize(size: Int) { values["headingTextFontSize"] = size }
}

class TextBoxCustomization : Customization() {
    fun setBorderColor(color: String?) { values["borderColor"] = color }
    fun setBorderWidth(width: Int) { values["borderWidth"] = width }
    fun setCornerRadius(radius: Int) { values["cornerRadius"] = radius }
}

class ToolbarCustomization : Customization() {
    fun setBackgroundColor(color: String?) { values["backgroundColor"] = color }
    fun setHeaderText(text: String?) { values["headerText"] = text }
    fun setStatusBarColor(color: String?) { values["statusBarColor"] = color }
    fun setButtonText(text: String?) { values["buttonText"] = text }
}

class UiCustomization {
    enum class ButtonType { NEXT, OPTION }

    private val values = HashMap<Any, Any?>()

    fun setHeaderHidden(hidden: Boolean) { values["headerHidden"] = hidden }
    fun setToolbarCustomization(customization: ToolbarCustomization?) { values["toolbar"] = customization }
    fun setButtonCustomization(customization: ButtonCustomization?, type: ButtonType) { values[type] = customization }
    fun setLabelCustomization(customization: LabelCustomization?) { values["label"] = customization }
    fun setTextBoxCustomization(customization: TextBoxCustomization?) { values["textBox"] = customization }
}
