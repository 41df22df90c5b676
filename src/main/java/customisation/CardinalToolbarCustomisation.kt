package customisation

/**
 * Colours are hex strings such as "#FFFFFF"; sizes are in dp.
 */
class CardinalToolbarCustomisation(
    val textFont: String?,
    val textFontSize: Int,
    val textColor: String,
    val backgroundColor: String,
    val statusBarColor: String,
    val headerText: String,
    val buttonText: String
)
