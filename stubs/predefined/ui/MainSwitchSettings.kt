// Stands in for the consent SDK's main-switch settings of its predefined UI (not served): the type
// PredefinedUIDependantSwitchSettings holds.
package predefined.ui

class MainSwitchSettings
