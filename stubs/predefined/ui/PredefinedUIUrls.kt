// Stands in for the consent SDK's service link set (not served): the type that Service and
// PredefinedUIServiceDetails hold; nothing reads it.
package predefined.ui

class PredefinedUIUrls
