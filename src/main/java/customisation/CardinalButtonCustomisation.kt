package customisation

/**
 * Colours are hex strings such as "#FFFFFF"; sizes are in dp.
 */
class CardinalButtonCustomisation(
    val textFont: String?,
    val textFontSize: Int,
    val textColor: String,
    val backgroundColor: String,
    val cornerRadius: Int
)
