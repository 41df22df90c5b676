package predefined.ui

import app.bridge.BridgeUtils

/**
 * A titled block of service content for display.
 */
data class PredefinedUIServiceContentSection(
    val title: String,
    val content: BridgeUtils
)
