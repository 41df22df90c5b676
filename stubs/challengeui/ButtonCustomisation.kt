// Stands in for the Cardinal SDK's button customisation (the SDK is not served): holds values only.
package challengeui

class ButtonCustomisation {
    var textFontName: String? = null
    var textColor: String? = null
    var cornerRadius: Int = 0
    private var backgroundColor: String? = null

    fun setBackgroundColor(color: String) {
        backgroundColor = color
    }
}
