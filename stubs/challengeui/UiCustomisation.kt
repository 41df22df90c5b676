// Stands in for the Cardinal SDK's UI customisation (the SDK is not served): holds values only.
package challengeui

class UiCustomisation {
    private val buttons = HashMap<ButtonType, ButtonCustomisation>()
    private var toolbar: ToolbarCustomisation? = null
    private var label: LabelCustomisation? = null
    private var textBox: TextBoxCustomisation? = null

    fun setToolbarCustomization(toolbarCustomisation: ToolbarCustomisation) {
        toolbar = toolbarCustomisation
    }

    fun setLabelCustomization(labelCustomisation: LabelCustomisation) {
        label = labelCustomisation
    }

    fun setTextBoxCustomization(textBoxCustomisation: TextBoxCustomisation) {
        textBox = textBoxCustomisation
    }

    fun setButtonCustomization(buttonCustomisation: ButtonCustomisation, type: ButtonType) {
        buttons[type] = buttonCustomisation
    }
}
