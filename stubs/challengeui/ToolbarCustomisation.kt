// Stands in for the Cardinal SDK's toolbar customisation (the SDK is not served): holds values only.
package challengeui

class ToolbarCustomisation {
    var textFontName: String? = null
    var textFontSize: Int = 0
    var textColor: String? = null
    var headerText: String? = null
    var buttonText: String? = null
    private var backgroundColor: String? = null

    fun setBackgroundColor(color: String) {
        backgroundColor = color
    }
}
