// Stands in for the consent SDK's main-switch settings of its predefined UI (not served): the type
// PredefinedUIDependantSwitchSettings, TcfItem and PredefinedUICardUI hold. Its two flags are built
// as TcfItem and PredefinedUICardUI name them; a service's switch is built from the service as
// PredefinedUIServiceDetails does (switchDisabled, then switchState.checked).
package predefined.ui

class MainSwitchSettings(val isLegIntOn: Boolean, val isConsentOn: Boolean) {
    constructor(service: Service) : this(service.switchDisabled, service.switchState.checked)
}
