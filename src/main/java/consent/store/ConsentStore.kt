/*
 * Combines incoming consent decisions with what is already stored, saves the result, and rebuilds
 * the service list from storage. saveConsents builds a DataTransferObject and passes it to
 * mergeConsentServices, which decides each service's history and status. saveConsents then updates
 * the in-memory merged settings, persists them and sends the consent action. buildUpdateResult
 * reads the stored entries back and orders the services: essentials first, then stored
 * non-essentials, then unstored ones. Every method casts storageInstance to ConsentStorage, so the
 * injected SessionStorage must be one or the cast throws ClassCastException.
 */
package consent.store

import app.consent.settings.MergedServicesSettings
import app.gpp.GppInstance
import app.storage.ConsentStorage
import app.storage.SessionStorage
import app.storage.StorageKey
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import consent.AcsValidatorImpl
import settings.SettingsHolder
import service.SettingsService
import logging.Logger2
import util.WorkerLauncher
import consents.ConsentsService
import consents.ConsentsServiceImpl
import additionalconsent.AdditionalConsentModeService
import predefined.ui.CallAdapterFactory
import predefined.ui.ConsentCategory
import predefined.ui.Service
import predefined.ui.ServiceComparator
import predefined.ui.ServiceConsent
import predefined.ui.StandaloneService
import encoding.BitEncoding

class ConsentStore(
    private val consentsService: ConsentsService,
    private val settingsInstance: SettingsHolder,
    private val settingsService: SettingsService,
    private val storageInstance: SessionStorage,
    private val tcfInstance: AcsValidatorImpl,
    gppInstance: GppInstance,
    private val additionalConsentModeService: AdditionalConsentModeService,
    private val logger: Logger2
) {

    /**
     * Returns one entry per input service, in input order. Services with no matching status in the
     * transfer object are returned unchanged. Matched services get a history capped at the last
     * three entries, taken either from storage or from the newly appended entry.
     */
    fun mergeConsentServices(
        controllerId: String,
        services: List<Service>,
        dataTransferObject: DataTransferObject
    ): ArrayList<Service> {
        val mergedList = ArrayList<Service>(services.size)
        services.forEach {
            var service = it
            // indexOfFirst gives -1 when no status matches the service id, so the service skips
            // the merge below and is added as is.
            val serverIndex = dataTransferObject.d.indexOfFirst { status -> status.a == it.id }
            val storage = storageInstance as ConsentStorage
            val existingSetting =
                storage.storageSettings.d.firstOrNull { setting -> setting.b == it.id }
            if (serverIndex > -1) {
                val history = ArrayList<StandaloneService>().apply { addAll(it.consent.history) }
                // The value is multiplied by 1000 before it becomes the history timestamp; for
                // example, 5 becomes 5000.
                val timeStamp = dataTransferObject.e * 1000
                val currentStatus = dataTransferObject.b
                val newStatus = dataTransferObject.d[serverIndex].c
                history.add(
                    StandaloneService(
                        currentStatus.a,
                        newStatus,
                        currentStatus.b,
                        dataTransferObject.c.c,
                        timeStamp
                    )
                )
                // This is the entry appended just above, so its status and timestamp are the new
                // ones.
                val currentService = history[history.lastIndex]

                var withUpdate = false
                // Stored data can win only when the caller's controllerId equals the stored one
                // and a stored setting exists for this service id.
                if (controllerId == storage.storageSettings.a && existingSetting != null) {
                    // An empty stored list gives 0, so any positive new timestamp beats it.
                    val lastItemTimestamp = existingSetting.a.lastOrNull()?.e ?: 0L
                    // The comparison uses >=, so on a tie the stored history and status are kept.
                    // For example, stored 5000 against new 5000 keeps the stored values.
                    if (lastItemTimestamp >= currentService.timestamp) {
                        withUpdate = true

                        service = it.copy(
                            consent = ServiceConsent(
                                history = existingSetting.a.map { it.a() }.takeLast(3),
                                isEnabled = existingSetting.d
                            )
                        )
                    }
                }


                // If user action comes from some other controllerId or newly loaded service
                if (!withUpdate) {
                    // The new history is trimmed to three entries, so an existing history of three
                    // plus the appended entry drops the oldest one.
                    service = it.copy(
                        consent = ServiceConsent(
                            history = history.takeLast(3),
                            isEnabled = currentService.isEnabled
                        )
                    )
                }
            }

            mergedList.add(service)
        }
        return mergedList
    }

    fun saveConsents(
        controllerId: String,
        services: List<Service>,
        consentAction: ConsentCategory,
        consentType: CallAdapterFactory
    ) {
        // Without a settings response nothing is merged, saved or sent.
        val settingsResponse = settingsService.settingsResponse?.settings ?: return
        val settings = settingsInstance.mergedSettings
        val lastDto = DataTransferObject.a(
            settingsResponse, settings.controllerId, services, consentAction, consentType, null
        )

        // The transfer object is built with settings.controllerId, while the merge compares
        // against the controllerId argument.
        val mergedList = mergeConsentServices(controllerId, services, lastDto)
        // The result of BitEncoding.merge may hold longer histories, so each one is trimmed again
        // to at most three entries.
        val mergedServices = BitEncoding.merge(settings.services, mergedList)
            .map { service ->
                if (service.consent.history.size > 3) {
                    service.copy(
                        consent = service.consent.copy(
                            // Take only 3 last saved entries
                            history = service.consent.history.takeLast(3)
                        )
                    )
                } else {
                    service
                }
            }
        val updatedSettings = settings.copy(services = mergedServices)
        // The in-memory settings are replaced before storage is written, so readers see the new
        // services even if the save fails afterwards.
        settingsInstance.mergedSettings = updatedSettings

        val consentStorage = storageInstance as ConsentStorage
        consentStorage.saveSettings(updatedSettings, mergedServices)
        (consentsService as ConsentsServiceImpl).sendConsentAction(consentAction)
        // Store the user-action-required key
        if (consentAction != ConsentCategory.INITIAL_PAGE_LOAD) {
            // Every action other than INITIAL_PAGE_LOAD writes this key to the backup store.
            consentStorage.backupStore.save(
                value = StorageKey.USER_ACTION_REQUIRED.text
            )
        }
    }

    /**
     * Rebuilds services from stored entries matched by id. Histories are capped at three entries,
     * and any service without a stored entry keeps its consent from settings.
     */
    fun buildUpdateResult(): MergedServicesSettings {
        val storage = (storageInstance as ConsentStorage).storageSettings
        val settings = settingsInstance.mergedSettings
        val userConsentedAndOnegaugeRequiredList = ArrayList<Service>()

        val essentialServices = WorkerLauncher.sortServices(
            settings.services.filter { it.isEssential },
            ServiceComparator.instance
        )

        val essentialServicesBuffer = ArrayList<Service>()
        for (essentialService in essentialServices) {
            val storedService =
                storage.d.firstOrNull { storedEssentialService -> storedEssentialService.b == essentialService.id }
            // An essential service with no stored entry keeps its settings consent unchanged.
            if (storedService == null) {
                essentialServicesBuffer.add(essentialService)
                continue
            }

            // Essential services are always shown as enabled, even when the stored status is
            // false.
            val updatedEssentialService = essentialService.copy(
                consent = ServiceConsent(
                    history = storedService.a.map { it.a() }.takeLast(3),
                    isEnabled = true
                ),
                label = storedService.c
            )

            // Those stored as false are also collected in this separate list, alongside the
            // enabled copy.
            if (!storedService.d) {
                // Consent is declined for essential service
                userConsentedAndOnegaugeRequiredList.add(updatedEssentialService)
            }

            essentialServicesBuffer.add(updatedEssentialService)
        }

        val nonEssentialServices = WorkerLauncher.sortServices(
            settings.services.filter { !it.isEssential },
            ServiceComparator.instance
        )

        val nonEssentialServicesBuffer = ArrayList<Service>()
        val storedNonEssentialServices = ArrayList<Service>()
        val mergedServices = ArrayList<Service>()
        for (nonEssentialService in nonEssentialServices) {
            val storedService =
                storage.d.firstOrNull { storedNonEssentialService -> storedNonEssentialService.b == nonEssentialService.id }
            // These unstored services are returned both in the merged list and in
            // nonEssentialServicesBuffer.
            if (storedService == null) {
                // If no consent was given for the non-essential service
                nonEssentialServicesBuffer.add(nonEssentialService)
                continue
            }

            // Restore the stored consent history and status
            val toAdd = nonEssentialService.copy(
                consent = ServiceConsent(
                    history = storedService.a.map { it.a() }.takeLast(3),
                    isEnabled = storedService.d
                ),
                label = storedService.c
            )
            // Unlike essential services, the stored status is used directly here, so a stored
            // false stays disabled.
            storedNonEssentialServices.add(toAdd)
        }

        // Essential services first, then stored non-essential services, then the remaining non-essential services
        mergedServices.addAll(essentialServicesBuffer)
        mergedServices.addAll(storedNonEssentialServices)
        mergedServices.addAll(nonEssentialServicesBuffer)

        val settingsCopy = settings.copy(
            controllerId = storage.a.ifBlank {
                settings.controllerId
            }
        )

        return MergedServicesSettings(
            services = mergedServices,
            settings = settingsCopy,
            userConsentedAndOnegaugeRequiredList = userConsentedAndOnegaugeRequiredList,
            nonEssentialServicesBuffer = nonEssentialServicesBuffer
        )
    }

    companion object
}
