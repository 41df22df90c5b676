package customisation

/**
 * Colours are hex strings such as "#FFFFFF"; sizes are in dp.
 */
class CardinalLabelCustomisation(
    val textFont: String?,
    val textFontSize: Int,
    val textColor: String,
    val headingTextFont: String?,
    val headingTextFontSize: Int,
    val headingTextColor: String,
    val isHeadingTextBoldAccepted: Boolean
)
