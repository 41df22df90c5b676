// Stands in for the consent SDK's service model (not served): the members that CategoryProps,
// PredefinedUICardUI, PredefinedUIServiceDetails and MainSwitchSettings read, held as given.
package predefined.ui

class Service internal constructor(
    val id: String,
    val name: String,
    val description: String,
    val consent: PredefinedUIServiceConsent,
    val switchDisabled: Boolean,
    val switchState: SwitchState,
    val dataCollected: List<Value> = emptyList(),
    val dataPurposes: List<Value> = emptyList(),
    val dataRecipients: List<Value> = emptyList(),
    internal val dataDistribution: PredefinedUIDataDistribution? = null,
    val retentionPeriodDescription: String = "",
    val technologiesUsed: List<Value> = emptyList(),
    val urls: PredefinedUIUrls? = null,
    val categoryLabel: String = "",
    val processingCompany: PredefinedUIProcessingCompany? = null,
    val legalBasis: List<Value> = emptyList(),
    val disableLegalBasis: Boolean = false
) {
    class SwitchState(val checked: Boolean)
}
