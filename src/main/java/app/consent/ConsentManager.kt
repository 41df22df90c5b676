/*
 * Decides which consent variant applies (CCPA, TCF or the default GDPR path), records implicit
 * consents at startup, and chooses whether the first consent layer must be shown. resolveVariant
 * picks the variant from the CCPA settings, the settingsId and the TCF flag, and stores it in the
 * variant field. It then runs processInitialization, which either writes first-time implicit
 * consents or merges changed services into the stored settings. getInitialView reads the same
 * variant and hands off to a per-variant method that walks an ordered list of reasons to return
 * FIRST_LAYER, falling back to NONE. Because getInitialView fails when variant is null,
 * resolveVariant must be called before it unless the CMP is disabled.
 */
package app.consent

import com.facebook.react.uimanager.i0_2
import com.usercentrics.ccpa.CCPAData
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import consent.AcsValidator
import consent.AcsValidatorImpl
import predefined.ui.MergedSettings
import predefined.ui.Service
import predefined.ui.ServiceConsent
import predefined.ui.ConsentCategory
import predefined.ui.ConsentType
import app.storage.SessionStorage
import app.storage.SessionStorageImpl
import app.storage.StorageKey
import app.config.ConsentVariant
import app.config.ConfigLayer
import app.bridge2.MultiTypeHolder
import app.bridge3.MultiHolder
import app.bridge3.TaggedHolder2
import app.bridge3.getInitialViewMessageUsFramework
import app.time.CalendarHolder
import app.consent.usnat.SettingsHolder
import consent.store.ConsentStore
import app.location.LocationService
import app.orchestrator.ChallengeApi
import app.acm.AdditionalConsentModeService
import app.rules.Regulation
import app.options.ViewOptions
import app.options.CcpaInitialViewOptions
import app.options.TcfInitialViewOptions
import app.options.GdprInitialViewOptions
import app.ccpa.CcpaService
import app.events.ConsentEventDispatcher
import logging.Logger2
import app.serialization.BitEncoding

/**
 * Holds no state of its own besides variant. All consents, settings and timestamps are read from
 * or written to the injected store, storage and strategy objects, several of which are cast to
 * concrete types (AcsValidatorImpl, SessionStorageImpl, CcpaService) before use.
 */
internal class ConsentManager(
        private val dataFacade: ConsentStore,
        private val deviceStorage: SessionStorage,
        private val settingsLegacy: SettingsHolder,
        private val locationService: LocationService,
        private val tcf: AcsValidator,
        private val ccpaStrategy: MultiTypeHolder,
        private val tcfStrategy: MultiHolder,
        private val gdprStrategy: TaggedHolder2,
        private val settingsOrchestrator: ChallengeApi,
        private val additionalConsentModeService: AdditionalConsentModeService,
        private val logger: Logger2
) : InitialViewProvider {

        /**
         * Set only by resolveVariant and null until then, so the !! in processInitialization and
         * the checkNotNull in getInitialView depend on resolveVariant having run.
         */
        private var variant: ConsentVariant? = null

        companion object {
                /**
                 * Used when the CCPA settings are missing or their i value is null. A settingsId
                 * alone therefore leads to the US_CA_ONLY rule and a location check.
                 */
                private val defaultRegulation = Regulation.US_CA_ONLY
        }

        /**
         * Marks every given service as consented and saves the consents implicitly.
         */
        private fun acceptAllImplicitly(controllerId: String, services: List<Service>) {
                // Save user consents
                services.forEach { it.consent = ServiceConsent(it.consent.history, true) }
                // Every service passed in is saved with consent true under NON_EU_REGION and
                // IMPLICIT. Its existing history is kept because the new ServiceConsent reuses it.
                dataFacade.saveConsents(
                        controllerId,
                        services,
                        ConsentCategory.NON_EU_REGION,
                        ConsentType.IMPLICIT
                )

                // TCF initialization
                if (settingsLegacy.settings.tcfEnabled) {
                        (tcf as AcsValidatorImpl).setAcString("")
                        // With TCF enabled the AC string is first set to an empty string. The
                        // additional consent mode is reset only when shouldSkip is also true.
                        if (settingsLegacy.shouldSkip) {
                                additionalConsentModeService.reset()
                        }
                }

                // settingsId is used only by the CCPA message, where
                // getInitialViewMessageUsFramework receives it together with the template text.
                val settingsId = settingsLegacy.settings.settingsId
                // The log text follows the variant chosen by resolveVariant. A null variant yields
                // an empty message instead of an exception.
                val msg = when (variant) {
                        ConsentVariant.CCPA -> getInitialViewMessageUsFramework(
                                "##us_framework## | Accept all implicitly cause: It is the first initialization",
                                settingsId
                        )
                        ConsentVariant.TCF -> "TCF | Accept all non-IAB services implicitly cause:" +
                                " The 'Apply GDPR only to EU users' option is enabled and" +
                                " it is the first initialization"
                        ConsentVariant.DEFAULT -> "GDPR | Accept all implicitly cause: It is the first" +
                                " initialization, the 'Display CMP only to EU users' option is enabled" +
                                " and the user is not in EU"
                        null -> ""
                }
                logger.debug(null, msg)
        }

        /**
         * Entry point at startup and must run before getInitialView. The CCPA branch wins whenever
         * ccpa.h is true or a settingsId is present. TCF is chosen only when neither holds and
         * tcfEnabled is set; otherwise the result is DEFAULT.
         */
        fun resolveVariant(controllerId: String, isFirstInitialization: Boolean) {
                // Select the correct CMP variant
                val settings = settingsLegacy.settings
                val currentLocation = locationService.location
                val ccpa = settings.ccpa
                // Example: with ccpa.h true and ccpa.i equal to Regulation.US, a location whose a
                // is "US" gives CCPA and any other a gives DEFAULT. With Regulation.ALL the
                // location is not consulted at all.
                variant = when {
                        ccpa?.h == true || settings.settingsId != null -> // CCPA on settings or ##us_framework##
                                when (ccpa?.i ?: defaultRegulation) {
                                        Regulation.ALL -> ConsentVariant.CCPA
                                        // US_CA_ONLY picks CCPA only when the location's b()
                                        // returns true.
                                        Regulation.US_CA_ONLY ->
                                                if (currentLocation.b())
                                                        ConsentVariant.CCPA
                                                else ConsentVariant.DEFAULT
                                        Regulation.US ->
                                                if (currentLocation.a == "US") ConsentVariant.CCPA else ConsentVariant.DEFAULT
                                }
                        settings.tcfEnabled -> ConsentVariant.TCF // TCF on settings
                        else -> ConsentVariant.DEFAULT
                }

                // Initialization always follows the variant choice, because processInitialization
                // reads variant with !! and the CCPA reset compares against it.
                processInitialization(controllerId = controllerId, isFirstInitialization)
        }

        /**
         * Splits on isFirstInitialization: the first run writes a consent for every configured
         * service, and later runs only apply the changes reported by the store. Both branches ask
         * shouldAcceptAllImplicitly, passing the current variant and the location's c() as
         * isUserInEu.
         */
        private fun processInitialization(controllerId: String, isFirstInitialization: Boolean) {
                val settings = settingsLegacy.settings
                val currentLocation = locationService.location
                val currentVariant = variant!!

                if (isFirstInitialization) { // First initialization
                        val shouldAcceptAll =
                                shouldAcceptAllImplicitly(
                                        currentVariant,
                                        settings,
                                        currentLocation.c()
                                )
                        // When accepting implicitly, every configured service gets consent true
                        // through acceptAllImplicitly; otherwise each consent follows the
                        // service's own defaults.
                        if (shouldAcceptAll) {
                                acceptAllImplicitly(controllerId, settingsLegacy.settings.services)
                        } else {
                                val updatedServices = settingsLegacy.settings.services
                                updatedServices.forEach {
                                        // Essential services are always on, and a
                                        // defaultConsentStatus of null counts as false. Example: a
                                        // non-essential service with defaultConsentStatus null
                                        // gets false, while one with true gets true.
                                        val status = it.isEssential || it.defaultConsentStatus == true
                                        it.consent = ServiceConsent(it.consent.history, status)
                                }

                                // Save user consents
                                dataFacade.saveConsents(
                                        controllerId,
                                        updatedServices,
                                        ConsentCategory.INITIAL_PAGE_LOAD,
                                        ConsentType.IMPLICIT
                                )

                                // TCF initialization
                                if (settingsLegacy.settings.tcfEnabled) {
                                        (tcf as AcsValidatorImpl).setAcString("")
                                        // Unlike acceptAllImplicitly, which resets the additional
                                        // consent mode, this path updates it with an empty list,
                                        // and only when shouldSkip and shouldUpdate() are both
                                        // true.
                                        if (settingsLegacy.shouldSkip && additionalConsentModeService.shouldUpdate()
                                        ) {
                                                additionalConsentModeService.update(emptyList())
                                        }
                                }
                        }

                        // CCPA is enabled but another variant is active: reset the stored CCPA data
                        settings.ccpa?.let {
                                // Runs after either first-run path. When ccpa.h is true but
                                // another variant was chosen, the stored CCPA timestamp is written
                                // as "0" and CCPAData(1, null, null, null) is saved through the
                                // CCPA strategy's service.
                                if (it.h && variant != ConsentVariant.CCPA) {
                                        val ccpaService = ccpaStrategy.service as CcpaService
                                        (ccpaService.deviceStorage as SessionStorageImpl).keyValueStorage.putString(
                                                StorageKey.CCPA_TIMESTAMP.text,
                                                0L.toString()
                                        )
                                        ccpaService.ccpaStorage.save(CCPAData(1, null, null, null))
                                }
                        }
                } else { // On subsequent initializations
                        // Computed before any change is applied, because it decides both whether
                        // user-decision changes are saved as INITIAL_PAGE_LOAD and whether they
                        // are accepted afterwards.
                        val shouldAcceptAll =
                                shouldAcceptAllImplicitly(
                                        currentVariant,
                                        settings,
                                        currentLocation.c()
                                )
                        // If the store has no settings data, changes stays null and nothing is
                        // saved or accepted on this run.
                        val usercentricsSettings = dataFacade.settingsService.settings?.data
                        val changes = if (usercentricsSettings == null) null else {
                                // getServicesChanges supplies the stored settings, the merged
                                // services and the two change lists used below.
                                val serviceChanges = dataFacade.getServicesChanges()
                                val storedSettings = serviceChanges.settings

                                // Essential service changes
                                val essentialChange = serviceChanges.essentialChanges
                                val basisChanged = essentialChange.isNotEmpty()
                                var finalServices = serviceChanges.mergedServices
                                if (basisChanged) {
                                        // Essential changes are applied first, with
                                        // ESSENTIAL_CHANGE and the stored settings version. The
                                        // returned list replaces mergedServices so the next step
                                        // builds on it.
                                        finalServices = dataFacade.applyConsentChanges(
                                                controllerId,
                                                serviceChanges.mergedServices,
                                                DataTransferObject.Companion.a(
                                                        usercentricsSettings,
                                                        storedSettings.version,
                                                        essentialChange,
                                                        ConsentCategory.ESSENTIAL_CHANGE,
                                                        ConsentType.IMPLICIT,
                                                        null
                                                )
                                        )
                                }

                                // Services that need a user decision
                                val userDecisionNeeded = serviceChanges.userDecisionNeeded
                                // User-decision changes are saved as INITIAL_PAGE_LOAD only when
                                // implicit acceptance is off; when it is on, they are left to
                                // acceptAllImplicitly below. finalServices passes the result of
                                // the essential step into this second call, so both sets of
                                // changes stack.
                                if (userDecisionNeeded.isNotEmpty() && !shouldAcceptAll) {
                                        finalServices = dataFacade.applyConsentChanges(
                                                controllerId,
                                                finalServices,
                                                DataTransferObject.Companion.a(
                                                        usercentricsSettings,
                                                        storedSettings.version,
                                                        userDecisionNeeded,
                                                        ConsentCategory.INITIAL_PAGE_LOAD,
                                                        ConsentType.IMPLICIT,
                                                        null
                                                )
                                        )
                                }

                                // Local storage
                                val settingsHolder = dataFacade.settingsLegacy
                                // The stored settings copy takes its services from
                                // BitEncoding.mergeServices, which combines the holder's current
                                // services with finalServices.
                                val updatedSettings = storedSettings.copy(
                                        services = BitEncoding.mergeServices(
                                                settingsHolder.settings.services,
                                                finalServices
                                        )
                                )
                                // The holder is assigned before device storage is written, so code
                                // reading settingsHolder.settings sees the merged services. The
                                // ESSENTIAL_CHANGE event is emitted only after the storage write,
                                // and only when essential changes existed.
                                settingsHolder.settings = updatedSettings
                                (dataFacade.deviceStorage as SessionStorageImpl).saveSettings(
                                        updatedSettings,
                                        finalServices
                                )

                                // Notify about essential changes
                                if (basisChanged) {
                                        (dataFacade.eventDispatcher as ConsentEventDispatcher).emit(ConsentCategory.ESSENTIAL_CHANGE)
                                }

                                // The whole change set is returned so the accept step below can
                                // reach userDecisionNeeded.
                                serviceChanges
                        }

                        val userDecisionNeeded = changes?.userDecisionNeeded
                        // Accept-all runs after storage is written and covers only the services
                        // that needed a decision, not every service. Example: with cmpDisabled
                        // true, shouldAcceptAll is true, so three services needing a decision are
                        // all saved as consented under NON_EU_REGION.
                        if (userDecisionNeeded != null && userDecisionNeeded.isNotEmpty() && shouldAcceptAll) {
                                acceptAllImplicitly(controllerId, userDecisionNeeded)
                        }
                }
        }

        /**
         * Assign initial view to be shown on first load of the CMP.
         */
        override fun getInitialView(): ConfigLayer {
                // A disabled CMP returns NONE before the variant check, so this path does not
                // throw even when resolveVariant was not called.
                if (settingsOrchestrator.cmpDisabled) return ConfigLayer.NONE

                // Throws IllegalStateException with "No variant value" when resolveVariant has not
                // run.
                val currentVariant = checkNotNull(variant) { "No variant value" }

                // Assign view using each cmp strategy
                val settings = settingsLegacy.settings
                // expiry is scaled by 1000 so it can be compared with millisecond timestamps; for
                // example, an expiry of 5 becomes 5000. A null expiry turns manual resurface off.
                val expiryMs = settings.expiry?.times(1000L)

                val storage = deviceStorage as SessionStorageImpl
                val lastConsentTimestampMs = storage.lastConsentTimestamp()
                val userActionRequired = storage.keyValueStorage
                        .getString(StorageKey.USER_ACTION_REQUIRED.text, null)?.toBoolean() ?: false
                // The settings version counts as changed only if a consent timestamp exists and
                // USER_ACTION_REQUIRED is stored as a string that toBoolean reads as true. A
                // missing key gives false.
                val settingsVersionChanged = lastConsentTimestampMs != null && userActionRequired

                // Manual resurface is on when the current time is past expiryMs and the last
                // consent came before it. A missing consent timestamp counts as 0, so it passes
                // the second test. Example: with expiryMs 5000 and now 6000, a consent at 4000
                // gives true and a consent at 5500 gives false.
                val manualResurfaceOn = expiryMs != null && run {
                        val consentTimestampMs = storage.lastConsentTimestamp() ?: 0L
                        CalendarHolder().timeInMillis() > expiryMs && consentTimestampMs < expiryMs
                }

                val options = ViewOptions(settingsVersionChanged = settingsVersionChanged, manualResurfaceOn = manualResurfaceOn)
                // Both flags are passed directly and also inside ViewOptions. The CCPA and GDPR
                // methods read the direct values, while the TCF method reads them from
                // viewOptions.
                return when (currentVariant) {
                        ConsentVariant.CCPA -> ccpaInitialView(settings, manualResurfaceOn, settingsVersionChanged, options)
                        ConsentVariant.TCF -> tcfInitialView(settings, manualResurfaceOn, settingsVersionChanged, options)
                        ConsentVariant.DEFAULT -> gdprInitialView(settings, manualResurfaceOn, settingsVersionChanged, options)
                }
        }

        /**
         * Returns at the first matching reason, in this order: manual resurface, settings version
         * change, ccpaData.c being false (NONE), first visit with j set, then the reshow interval.
         * Because of this order, a false c hides the CMP even on a first visit, but not when
         * resurface or a version change applies.
         */
        private fun ccpaInitialView(
                settings: MergedSettings,
                manualResurfaceOn: Boolean,
                settingsVersionChanged: Boolean,
                viewOptions: ViewOptions
        ): ConfigLayer {
                val ccpa = settings.ccpa
                val settingsId = settings.settingsId
                val options = CcpaInitialViewOptions(ccpa = ccpa, settingsId = settingsId, options = viewOptions)

                // The CCPA data and timestamp come from the CCPA strategy's service and storage,
                // not from this class's deviceStorage.
                val ccpaData = (ccpaStrategy.service as CcpaService).getCcpaData()
                val ccpaTimestamp = (ccpaStrategy.storage as SessionStorageImpl).ccpaTimestamp()
                // A missing CCPA timestamp is treated as the first visit.
                val isFirstTimePriorConsent = ccpaTimestamp == null
                val showCMPOnFirstTimeVisit = ccpa?.j ?: false
                val strategyLogger = ccpaStrategy.logger as Logger2

                return when {
                        manualResurfaceOn -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                                ConfigLayer.FIRST_LAYER
                        }
                        settingsVersionChanged -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: Settings version has changed")
                                ConfigLayer.FIRST_LAYER
                        }
                        ccpaData.c == false -> ConfigLayer.NONE
                        isFirstTimePriorConsent && showCMPOnFirstTimeVisit -> {
                                strategyLogger.debug(
                                        null,
                                        getInitialViewMessageUsFramework(
                                                "SHOW_CMP cause: [##us_framework##] The 'Show CMP on first time visit' option is " +
                                                        "enabled and it is the first initialization",
                                                settingsId
                                        )
                                )
                                ConfigLayer.FIRST_LAYER
                        }
                        else -> {
                                // The reshow check needs both k and a stored CCPA timestamp, and
                                // compares whole epoch days with a strict greater-than. Example: a
                                // consent 10 days ago with k 7 gives FIRST_LAYER; with k 10 the
                                // difference is not greater, so the result is NONE.
                                val configuredTime = ccpa?.k
                                if (configuredTime != null && ccpaTimestamp != null) {
                                        val ccpaTimeCalendar = CalendarHolder(ccpaTimestamp)
                                        val today = CalendarHolder()
                                        if ((today.epochDays - ccpaTimeCalendar.epochDays) > configuredTime) {
                                                strategyLogger.debug(
                                                        null,
                                                        getInitialViewMessageUsFramework(
                                                                "SHOW_CMP cause: [##us_framework##] The 'Reshow ##us_framework## CMP'" +
                                                                        " configured time has passed",
                                                                settingsId
                                                        )
                                                )
                                                ConfigLayer.FIRST_LAYER
                                        } else ConfigLayer.NONE
                                } else ConfigLayer.NONE
                        }
                }
        }

        /**
         * Checks in order: manual resurface, settings version change, no last consent, changed
         * vendors, new vendors, passed resurface period, changed ATP list. The first true reason
         * returns FIRST_LAYER; otherwise the result is NONE. getTcfSettings() and vendorList are
         * asserted with !!, so a null value from either throws NullPointerException.
         */
        private fun tcfInitialView(
                settings: MergedSettings,
                manualResurfaceOn: Boolean,
                settingsVersionChanged: Boolean,
                viewOptions: ViewOptions
        ): ConfigLayer {
                val tcfService = tcf as AcsValidatorImpl

                val reshowSettings = tcfService.getTcfSettings()!!
                // Considered only when Y is set. A selected vendor counts as changed if there is
                // no stored entry under its d key, or if the stored a, b and c collections do not
                // each contain every corresponding value from i0_2.N(vendor).
                val vendorsChanged = reshowSettings.Y && tcfService.getSelectedVendors().any { vendor ->
                        val storedVendor = tcfService.storedVendors[vendor.d]
                        if (storedVendor != null) {
                                val other = i0_2.N(vendor)
                                !(storedVendor.a.containsAll(other.a) &&
                                        storedVendor.b.containsAll(other.b) &&
                                        storedVendor.c.containsAll(other.c))
                        } else true
                }

                val newVendorSettings = tcfService.getTcfSettings()!!
                // Considered only when Z is set; true if any selected vendor's d is absent from
                // the stored vendor keys.
                val newVendorAdded = newVendorSettings.Z && tcfService.getSelectedVendors()
                        .map { it.d }
                        .any { !tcfService.storedVendors.keys.contains(it) }

                // The TCF first-initialization test reads the last consent timestamp from
                // gdprStrategy's storage, not from tcfStrategy's.
                val isFirstInitialization = (gdprStrategy.storage as SessionStorageImpl).lastConsentTimestamp() == null

                val tcfSettings = tcfService.getTcfSettings()!!
                val vendorListVersion = tcfService.vendorList!!.metadata.vendorListVersion

                // When i0 is false the ATP comparison is skipped. When i0 is true or the settings
                // are null, the sorted h0 ids are compared with ids parsed from the AC string, and
                // a missing h0 counts as an empty list.
                val atpListChanged = if (tcfService.getTcfSettings()?.i0 == false) {
                        false
                } else {
                        val selectedIds = tcfService.getTcfSettings()?.h0?.sorted() ?: emptyList()
                        // A null AC string is treated as empty and yields no ids. Pieces that are
                        // not integers, including empty ones, are dropped. Example: "2~1.35~dv.9"
                        // yields 1, 35 and 9, sorted to [1, 9, 35]. This matches only when h0
                        // sorted is exactly [1, 9, 35], duplicates included.
                        val acString = tcfService.additionalConsentModeService.acString
                        // Provider ids stored in the additional consent string
                        val acIds = (acString ?: "")
                                .split("2~", "dv.", ".", "~")
                                .mapNotNull { it.toIntOrNull() }
                        selectedIds != acIds.sorted()
                }

                val resurfacePeriod = tcfSettings.X
                val options = TcfInitialViewOptions(
                        vendorsChanged,
                        newVendorAdded,
                        isFirstInitialization,
                        resurfacePeriod,
                        vendorListVersion,
                        atpListChanged,
                        viewOptions
                )

                val strategyLogger = tcfStrategy.logger as Logger2
                return when {
                        viewOptions.manualResurfaceOn -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                                ConfigLayer.FIRST_LAYER
                        }
                        viewOptions.settingsVersionChanged -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: Settings version has changed")
                                ConfigLayer.FIRST_LAYER
                        }
                        isFirstInitialization -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: [TCF] This user has not yet provided consent (not even on GDPR services)")
                                ConfigLayer.FIRST_LAYER
                        }
                        vendorsChanged -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and selected vendors include undisclosed or changes in their declared Legal Basis")
                                ConfigLayer.FIRST_LAYER
                        }
                        newVendorAdded -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled and a new vendor was added from the GVL")
                                ConfigLayer.FIRST_LAYER
                        }
                        else -> {
                                // Reached only when none of the earlier reasons hold. The
                                // resurface date is the last consent timestamp moved by
                                // addToDate(2, resurfacePeriod). Without a consent timestamp there
                                // is no date, and only the ATP check remains.
                                val lastConsentTimestamp = (tcfStrategy.storage as SessionStorageImpl).lastConsentTimestamp()
                                val resurfaceDate = lastConsentTimestamp?.let {
                                        CalendarHolder(it).addToDate(2, resurfacePeriod)
                                }
                                when {
                                        resurfaceDate != null && CalendarHolder().timeInMillis() > resurfaceDate.timeInMillis() -> {
                                                strategyLogger.debug(null, "SHOW_CMP cause: [TCF] The 'Resurface UI' option is enabled configured time has passed")
                                                ConfigLayer.FIRST_LAYER
                                        }
                                        atpListChanged -> {
                                                strategyLogger.debug(null, "SHOW_CMP cause: [TCF] The 'Resurface ATP list' option is enabled and Ad Technology Providers changed")
                                                ConfigLayer.FIRST_LAYER
                                        }
                                        else -> ConfigLayer.NONE
                                }
                        }
                }
        }

        /**
         * Checks in order: manual resurface, then the EU-only gate, then no last consent, then the
         * reshow date, then a settings version change. The gate returns NONE when
         * displayCmpOnlyToEuUsers is set and the location's c() is false. Unlike the CCPA and TCF
         * paths, the settings version change comes after the gate and the first-consent test, so
         * the gate hides the CMP even then.
         */
        private fun gdprInitialView(
                settings: MergedSettings,
                manualResurfaceOn: Boolean,
                settingsVersionChanged: Boolean,
                viewOptions: ViewOptions
        ): ConfigLayer {
                val location = lazy { locationService.location }

                val isUserInEu = location.value.c()
                val gdpr = settings.gdpr
                val options = GdprInitialViewOptions(
                        gdpr = gdpr,
                        isUserInEu = isUserInEu,
                        options = viewOptions
                )
                val displayCmpOnlyToEuUsers = gdpr?.displayCmpOnlyToEuUsers ?: false
                // A missing gdpr block or reshowCmpMonths gives 0, which turns off the reshow date
                // below.
                val reshowCmpMonths = gdpr?.reshowCmpMonths ?: 0

                val storage = gdprStrategy.storage as SessionStorageImpl
                val isFirstInitialization = storage.lastConsentTimestamp() == null
                val strategyLogger = gdprStrategy.logger as Logger2

                return when {
                        manualResurfaceOn -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: The 'Manual Resurface option' on Admin Interface was triggered")
                                ConfigLayer.FIRST_LAYER
                        }
                        displayCmpOnlyToEuUsers && !isUserInEu -> ConfigLayer.NONE
                        isFirstInitialization -> {
                                strategyLogger.debug(null, "SHOW_CMP cause: [GDPR] This user has not yet provided consent")
                                ConfigLayer.FIRST_LAYER
                        }
                        else -> {
                                val consentTimestamp = storage.lastConsentTimestamp()
                                // Example: reshowCmpMonths 6 with a stored consent builds a date
                                // with addToDate(2, 6) from that timestamp. FIRST_LAYER is
                                // returned only once the current time is strictly after that date.
                                val reshowDate = if (reshowCmpMonths != 0 && consentTimestamp != null) {
                                        CalendarHolder(consentTimestamp).addToDate(2, reshowCmpMonths)
                                } else null
                                when {
                                        reshowDate != null && CalendarHolder().timeInMillis() > reshowDate.timeInMillis() -> {
                                                strategyLogger.debug(null, "SHOW_CMP cause: [GDPR] The 'Reshow GDPR CMP' option is enabled and the configured time has passed")
                                                ConfigLayer.FIRST_LAYER
                                        }
                                        settingsVersionChanged -> {
                                                strategyLogger.debug(null, "SHOW_CMP cause: Settings version has changed")
                                                ConfigLayer.FIRST_LAYER
                                        }
                                        else -> ConfigLayer.NONE
                                }
                        }
                }
        }

        /**
         * Shared rule for implicit acceptance: a disabled CMP always accepts, and CCPA always
         * accepts. TCF accepts when gdprApplies() is false. DEFAULT accepts only when
         * displayCmpOnlyToEuUsers is true and isUserInEu is false. Example: DEFAULT with
         * displayCmpOnlyToEuUsers null gives false even for a user outside the EU.
         */
        private fun shouldAcceptAllImplicitly(
                currentVariant: ConsentVariant,
                settings: MergedSettings,
                isUserInEu: Boolean
        ): Boolean {
                if (settingsOrchestrator.cmpDisabled) return true
                return when (currentVariant) {
                        ConsentVariant.CCPA -> true
                        ConsentVariant.TCF -> !(tcf as AcsValidatorImpl).gdprApplies()
                        ConsentVariant.DEFAULT -> settings.gdpr?.displayCmpOnlyToEuUsers == true && !isUserInEu
                }
        }
}
