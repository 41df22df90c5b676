/*
 * Links an id to its main switch settings as a public value type.
 */
package predefined.ui

data class PredefinedUIDependantSwitchSettings(
    val id: String,
    val switchSettings: MainSwitchSettings
)
