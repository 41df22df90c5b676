// Stands in for the consent SDK's text entry of its predefined-UI content (not served): the element
// type of PredefinedUITextCardContent's values, PredefinedUIDeviceStorageContent.content and the
// PredefinedUIServiceDetails lists (written there as BridgeUtils.Value; app/bridge/BridgeUtils.kt has
// no such member).
package predefined.ui

class Value(val permission: String)
