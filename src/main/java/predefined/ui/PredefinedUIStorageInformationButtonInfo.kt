/*
 * Holds a storage button label with an optional url and an optional device storage list.
 */
package predefined.ui

internal data class PredefinedUIStorageInformationButtonInfo(
    val label: String,
    val url: String?,
    val deviceStorage: ArrayList<PredefinedUIDeviceStorageContent>?
)
