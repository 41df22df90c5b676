package events

import java.io.Serializable

/**
 * An event the app reports to the targeting rules; rules match it by name.
 */
data class AppEvent(val name: String) : Serializable
