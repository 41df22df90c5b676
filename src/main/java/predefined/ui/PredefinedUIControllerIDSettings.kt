/*
 * Holds a label and value pair for the controller ID display.
 */
package predefined.ui

data class PredefinedUIControllerIDSettings(
    val label: String,
    val value: String,
)
