package customisation

/**
 * Colours are hex strings such as "#FFFFFF"; sizes are in dp.
 */
class CardinalTextBoxCustomisation(
    val textFont: String?,
    val textFontSize: Int,
    val textColor: String,
    val borderWidth: Int,
    val borderColor: String,
    val cornerRadius: Int
)
