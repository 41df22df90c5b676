// Stands in for the Cardinal SDK's text box customisation (the SDK is not served): holds values only.
package challengeui

class TextBoxCustomisation {
    var textFontName: String? = null
    var textFontSize: Int = 0
    var textColor: String? = null
    var cornerRadius: Int = 0
    var borderWidth: Int = 0
    var borderColor: String? = null
}
