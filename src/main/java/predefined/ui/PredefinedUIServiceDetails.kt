/*
 * Turns a Service into the details a service card shows. Every field except id has a default, so
 * the primary constructor can build partial details. The two secondary constructors copy fields
 * from a Service. The first decides whether a main switch appears and passes its result to the
 * internal one, which maps each service property and adds the caller's consent, storage section
 * and display format.
 */
package predefined.ui

import display.DpsDisplayFormat

/**
 * Data class equality and copy cover all nineteen fields. The Service-based constructors never set
 * serviceContentSection, so it stays null for details built from a Service.
 */
internal data class PredefinedUIServiceDetails(
    val id: String,
    val mainSwitchSettings: MainSwitchSettings? = null,
    val serviceContentSection: ArrayList<Value>? = null,
    val name: String = "",
    val dataCollected: List<Value> = emptyList(),
    val dataDistribution: PredefinedUIDataDistribution? = null,
    val dataPurposes: List<Value> = emptyList(),
    val dataRecipients: List<Value> = emptyList(),
    val serviceDescription: String = "",
    val processingCompany: PredefinedUIProcessingCompany? = null,
    val retentionPeriodDescription: String = "",
    val technologiesUsed: List<Value> = emptyList(),
    val urls: PredefinedUIUrls? = null,
    val categoryLabel: String = "",
    val consent: PredefinedUIServiceConsent? = null,
    val storageInformationContentSection: PredefinedUIServiceContentSection? = null,
    val dpsDisplayFormat: DpsDisplayFormat? = null,
    val _legalBasis: List<Value> = emptyList(),
    val disableLegalBasis: Boolean = false
) {

    // Main switch settings are taken from the service unless the switch is hidden
    constructor(
        service: Service,
        storageInformationContentSection: PredefinedUIServiceContentSection? = null,
        hideMainSwitch: Boolean = false,
        dpsDisplayFormat: DpsDisplayFormat?,
        consent: PredefinedUIServiceConsent
    ) : this(
        service,
        if (!hideMainSwitch) MainSwitchSettings(service.switchDisabled, service.switchState.checked) else null,
        storageInformationContentSection,
        dpsDisplayFormat,
        consent
    )

    /**
     * It gets switch settings that are already resolved. For example, if hideMainSwitch is true,
     * the settings arrive null and no switch is shown. If it is false, they carry the service's
     * switchDisabled flag and checked state. The id comes from LocalizationSource rather than a
     * plain Service field, and legalBasis is stored as _legalBasis.
     */
    internal constructor(
        service: Service,
        mainSwitchSettings: MainSwitchSettings?,
        storageInformationContentSection: PredefinedUIServiceContentSection?,
        dpsDisplayFormat: DpsDisplayFormat?,
        consent: PredefinedUIServiceConsent
    ) :
            this(
                id = LocalizationSource.id(service),
                mainSwitchSettings = mainSwitchSettings,
                name = service.name,
                dataCollected = service.dataCollected,
                dataPurposes = service.dataPurposes,
                dataRecipients = service.dataRecipients,
                dataDistribution = service.dataDistribution,
                serviceDescription = service.description,
                retentionPeriodDescription = service.retentionPeriodDescription,
                technologiesUsed = service.technologiesUsed,
                urls = service.urls,
                categoryLabel = service.categoryLabel,
                processingCompany = service.processingCompany,
                consent = consent,
                storageInformationContentSection = storageInformationContentSection,
                dpsDisplayFormat = dpsDisplayFormat,
                _legalBasis = service.legalBasis,
                disableLegalBasis = service.disableLegalBasis
            )
}
