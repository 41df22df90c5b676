package predefined.ui

import app.bridge.BridgeUtils

/**
 * Equality and the hash depend only on content.
 */
internal data class PredefinedUISimpleServiceContent(
    val content: String
): BridgeUtils()
