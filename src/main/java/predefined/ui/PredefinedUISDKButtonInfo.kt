/*
 * Holds a button label and an optional URL for the SDK.
 */
package predefined.ui

data class PredefinedUISDKButtonInfo(
    val label: String,
    val url: String?
)
