/*
 * A titled list of Value entries for device storage, compared by value.
 */
package predefined.ui

internal data class PredefinedUIDeviceStorageContent(val title: String, val content: List<Value>)
