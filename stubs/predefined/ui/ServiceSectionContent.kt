// Stands in for the consent SDK's base of a service section's content (not served): the type that
// PredefinedUISimpleServiceContent and PredefinedUIStorageInformationCardContent extend and that
// PredefinedUIServiceContentSection holds. The decompiled files name it app.bridge.BridgeUtils, an
// R8-merged holder whose own members these data classes neither implement nor use.
package predefined.ui

abstract class ServiceSectionContent
