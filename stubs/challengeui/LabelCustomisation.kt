// Stands in for the Cardinal SDK's label customisation (the SDK is not served): holds values only.
package challengeui

class LabelCustomisation {
    var textFontName: String? = null
    var textColor: String? = null
    var textFontSize: Int = 0
    var isHeadingTextBoldAccepted: Boolean = false
}
