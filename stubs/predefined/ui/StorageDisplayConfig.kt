// Stands in for the consent SDK's storage-information display settings (not served): the type
// PredefinedUIStorageInformationCardContent holds; nothing reads it.
package predefined.ui

class StorageDisplayConfig
