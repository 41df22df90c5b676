/*
 * Holds storage section text with an optional button and an optional display config, compared by
 * identity.
 */
package predefined.ui

internal class PredefinedUIStorageInformationCardContent(
    val content: String,
    val buttonInfo: PredefinedUIStorageInformationButtonInfo?,
    val storageDisplayConfig: StorageDisplayConfig?
) : ServiceSectionContent()
