/*
 * Keeps consent state in two SharedPrefsStore instances: the primary one holds flat keys such as
 * the TCF, US privacy and GPP strings, and the secondary one holds JSON-encoded buffers, settings,
 * TCF and GPP data. The in-memory fields settingsData, tcfData and gppData mirror the last values
 * saved, loaded or reset. saveTcfData and saveGppData build their storage keys from
 * settingsData.b, so they depend on saveSettings having run first. Otherwise they use the default
 * StorageSettings value. clearAll wipes both stores except the location cache and resets all three
 * in-memory copies.
 */
package app.storage

import callbacks.CMPConsentPayload
import callbacks.ConsentStateException
import com.usercentrics.sdk.models.common.UserSessionDataConsent
import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentHistory
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType
import com.usercentrics.sdk.services.deviceStorage.models.StorageGPP
import com.usercentrics.sdk.services.deviceStorage.models.StorageService
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import app.consent.gpp.GppSection
import app.consent.gpp.RegionCodeMap
import app.bridge3.MultiHolder
import json.JsonParser
import json.decodeOrNull
import json.jsonDecoder
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import logging.Logger
import predefined.ui.LanguageList
import predefined.ui.MergedSettings
import predefined.ui.Service
import models.VersionLevel
import tcf.StandaloneService
import threading.ensureBackgroundThread

internal class ConsentStorage(
    private val dependencies: MultiHolder,
    private val logger: Logger,
    storageVersion: Int,
    private val pendingEntries: ArrayList<CMPConsentPayload>,
    jsonParser: JsonParser
) : SessionStorage {

    /**
     * The unchecked casts throw ClassCastException when the holder supplies any other store type.
     */
    private val primaryStore = dependencies.primary as SharedPrefsStore
    private val secondaryStore = dependencies.secondary as SharedPrefsStore

    /** Locally saved settings */
    private var settingsData: StorageSettings = StorageSettings()

    /** Locally saved TCF info */
    private var tcfData: StorageTCF = StorageTCF()

    /** Locally saved GPP info */
    private var gppData: StorageGPP = StorageGPP()

    override fun getConsentsBuffer(): ConsentsBuffer {
        ensureBackgroundThread()
        // A missing key becomes an empty string through orEmpty. Whenever decodeOrNull yields
        // null, the method falls back to an empty buffer instead of failing.
        return with(secondaryStore.getString(StorageKey.CONSENTS_BUFFER.text, null).orEmpty()) {
            decodeOrNull(jsonDecoder, ConsentsBuffer.serializer(), this, null) ?: ConsentsBuffer(emptyList())
        }
    }

    override fun saveValues(values: Map<String, Any?>) {
        primaryStore.saveValues(values)
    }

    override fun getUserSessionDataConsents(): ArrayList<UserSessionDataConsent> {
        val userSessionData = arrayListOf<UserSessionDataConsent>()
        // Each history entry of each stored service becomes one UserSessionDataConsent, in service
        // order. map is used only to walk the lists, and its results are discarded.
        settingsData.d.map { service ->
            service.a.map { consent ->
                userSessionData.add(
                    UserSessionDataConsent(
                        consent.b,
                        service.b,
                        consent.c,
                        consent.e
                    )
                )
            }
        }
        return userSessionData
    }

    override fun getSessionEntries(): List<StorageSessionEntry> {
        ensureBackgroundThread()
        return with(secondaryStore.getString(StorageKey.SESSION_BUFFER.text, null)) {
            // A missing or blank value gives an empty list. Malformed JSON makes
            // kotlinx.serialization throw rather than return empty.
            if (isNullOrBlank()) emptyList() else jsonDecoder.decodeFromString<List<StorageSessionEntry>>(this)
        }
    }

    /**
     * A missing or non-numeric value yields null.
     */
    override fun getCcpaTimestamp(): Long? = secondaryStore.getString(
        StorageKey.CCPA_TIMESTAMP.text,
        null
    )?.toLongOrNull()

    override fun saveConsentsBuffer(buffer: ConsentsBuffer) {
        ensureBackgroundThread()
        secondaryStore.putString(
            StorageKey.CONSENTS_BUFFER.text,
            jsonDecoder.encodeToString(ConsentsBuffer.serializer(), buffer)
        )
    }

    override fun clearAll() {
        logger.debug(null, "Clearing local storage")
        val locationKey = listOf(StorageKey.LOCATION_CACHE.text)
        // The location cache key is the only secondary entry that survives.
        secondaryStore.removeAllExcept(exceptions = locationKey)
        clearTcfEntries()
        primaryStore.remove("IABUSPrivacy_String")
        // With an empty exception set, every key starting with the GPP prefix is removed.
        secondaryStore.removeMatchingExcept(StorageKey.GPP_PATTERN.text, emptySet())
        secondaryStore.remove(StorageKey.ACTUAL_GPP_SETTINGS_ID.text)
        clearGppEntries()
        settingsData = StorageSettings()
        tcfData = StorageTCF()
        gppData = StorageGPP()
    }

    @Throws(ConsentStateException::class)
    override fun acknowledgeConsent(state: Int, version: Int) {
        // An entry matches when its version equals version and is exactly one above state. For
        // example, state 2 and version 3 match an entry of version 3, but state 2 and version 4
        // can never match.
        val pendingVendors = pendingEntries.find {
            it.version - 1 == state && it.version == version
        }
        if (pendingVendors == null) {
            throw ConsentStateException(state, version)
        } else {
            // Every matching entry is acknowledged, not just the first one that was found.
            pendingEntries.forEach { entry ->
                if (entry.version - 1 == state && entry.version == version) {
                    entry.acknowledge()
                }
            }
        }
    }

    /**
     * Removes GPP keys from the primary store in three passes: the enum keys, one string per known
     * section id, and one string per mapped region id. A key that appears in more than one pass is
     * simply removed again, which does nothing.
     */
    private fun clearGppEntries() {
        GppSection.values().forEach {
            primaryStore.remove(it.key)
        }

        GppSection.KNOWN_SECTION_IDS.forEach {
            val sectionKey = "IABGPP_${it}_String"
            primaryStore.remove(sectionKey)
        }

        RegionCodeMap.regionIdMap.values.forEach {
            val sectionKey = "IABGPP_${it}_String"
            primaryStore.remove(sectionKey)
        }
    }

    private fun clearTcfEntries() {
        StandaloneService.values().forEach { key ->
            primaryStore.remove(key.key)
        }
        // Clear PublisherRestrictions:
        for (purposeId in 1..11) {
            primaryStore.remove("IABTCF_PublisherRestrictions$purposeId")
        }
    }

    override fun getLatestConsentTimestamp(): Long? {
        // Per service, keeps history entries that are NON_EU_REGION or not IMPLICIT and takes
        // their largest e. Services with no such entry are dropped. For example, service A with
        // explicit 100 and implicit 200 gives 100, and service B with non-EU 150 gives 150.
        val ordered = settingsData.d.mapNotNull { storageService ->
            storageService.a
                .filter { history ->
                    history.a == StorageConsentAction.NON_EU_REGION ||
                        history.c != StorageConsentType.IMPLICIT
                }
                .maxByOrNull { it.e }
                ?.e
        }
        // The overall maximum is 150 in that example. The result is null when no service has a
        // qualifying entry.
        return ordered.maxOrNull()
    }

    override fun saveSessionEntries(entries: Set<StorageSessionEntry>) {
        secondaryStore.putString(
            key = StorageKey.SESSION_BUFFER.text,
            value = jsonDecoder.encodeToString<Set<StorageSessionEntry>>(entries)
        )
    }

    override fun loadGppData(settingsId: String): StorageGPP {
        val value = secondaryStore.getString(StorageKey.GPP_PATTERN.text + settingsId, null).orEmpty()
        if (value.isNotBlank()) {
            // gppData is replaced only when decoding succeeds. Otherwise the previous in-memory
            // value is returned, which may be the default or data loaded for another settings id.
            decodeOrNull(jsonDecoder, StorageGPP.serializer(), value, logger)?.let {
                gppData = it
            }
        }
        return gppData
    }

    override fun saveGppData(gppData: StorageGPP) {
        this.gppData = gppData

        // The id comes from the current settingsData, so it reflects the last saveSettings or the
        // reset done by clearAll.
        val settingsId = settingsData.b
        val storageKey = StorageKey.GPP_PATTERN.text + settingsId
        secondaryStore.putString(
            storageKey,
            jsonDecoder.encodeToString(StorageGPP.serializer(), gppData)
        )
        // Records which settings id the stored GPP data belongs to.
        secondaryStore.putString(
            StorageKey.ACTUAL_GPP_SETTINGS_ID.text,
            settingsId
        )
    }

    override fun saveSettings(settings: MergedSettings, services: List<Service>) {
        val previousVersion = settingsData.e
        // Flags a required user action when a watched part of the stored version has changed
        if (!previousVersion.isBlank() && settings.versionChangeLevels.isNotEmpty()) {
            val currentParts = settings.version.split('.')
            val previousParts = previousVersion.split('.')
            val levels = settings.versionChangeLevels
            // && binds tighter than ||, so each level is compared only against its own part. For
            // example, previous "1.2.3" and current "1.3.0" with MINOR watched compare "2" with
            // "3" and set the flag.
            if (levels.contains(VersionLevel.MAJOR.ordinal) && currentParts[0] != previousParts[0] ||
                levels.contains(VersionLevel.MINOR.ordinal) && currentParts[1] != previousParts[1] ||
                levels.contains(VersionLevel.PATCH.ordinal) && currentParts[2] != previousParts[2]
            ) {
                secondaryStore.putString(
                    StorageKey.USER_ACTION_REQUIRED.text,
                    "true"
                )
            }
        }
        // The active UI must have a selected language. Otherwise !! throws NullPointerException
        // before settingsData is replaced.
        val consentLanguage = if (settings.usePrimaryUi) {
            (settings.primaryUi?.i as LanguageList?)?.selectedLanguage!!
        } else {
            (settings.secondaryUi?.languageList as LanguageList?)?.selectedLanguage!!
        }
        // Rebuilds settingsData entirely from the given services, copying each consent history
        // entry into its storage form.
        settingsData = StorageSettings(
            settings.controllerId,
            settings.settingsId,
            consentLanguage.isoCode,
            settings.version,
            services.map { uiService ->
                StorageService(
                    uiService.consent.history.map { uiHistory ->
                        StorageConsentHistory(
                            StorageConsentAction.a(uiHistory.action),
                            uiHistory.status,
                            StorageConsentType.a(uiHistory.type),
                            uiHistory.language,
                            uiHistory.timestamp
                        )
                    },
                    uiService.consent.status,
                    uiService.templateId,
                    uiService.processorId
                )
            }
        )
        // The stored JSON is keyed by the new settings id, so settings for different ids are kept
        // side by side.
        secondaryStore.putString(
            key = StorageKey.SETTINGS_PATTERN.text + settings.settingsId,
            value = jsonDecoder.encodeToString(StorageSettings.serializer(), settingsData)
        )
    }

    /**
     * Follows the same order as saveGppData: update the in-memory copy, write the blob under the
     * current settings id, then record that id as the active TCF settings.
     */
    override fun saveTcfData(tcfData: StorageTCF) {
        this.tcfData = tcfData
        val settingsId = settingsData.b
        val storageKey = StorageKey.TCF_PATTERN.text + settingsId
        secondaryStore.putString(
            storageKey,
            jsonDecoder.encodeToString(StorageTCF.serializer(), tcfData)
        )
        secondaryStore.putString(
            StorageKey.ACTUAL_TCF_SETTINGS_ID.text,
            settingsId
        )
    }
}
