/*
 * Creates, migrates and updates the GPP sections stored in a GppInstance, using location data to
 * choose between a UsFloridaPrivacySection and an AcsValidatorImpl. initializeSections resets
 * storage when the country code is not "US". Otherwise it loads the model and does one of three
 * things: creates a section, replaces one whose kind no longer matches location.d(), or refreshes
 * the Mspa fields of the stored one. The companion writers set fields by name and act only on
 * section ids 7 and 13. Every path that edits a section follows load, edit, then save() on the
 * same instance.
 */
package app.gpp

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.CCPASettings
import com.usercentrics.sdk.v2.settings.data.MspaMode
import location.LocationService
import logging.Logger
import usnat.AcsValidatorImpl
import usnat.CampaignManager
import app.consent.usnat.UsFloridaPrivacySection

class GppSectionManager(
    val gppInstance: GppInstance,
    val locationService: LocationService,
    val logger: Logger
) {
    /**
     * location.d() true yields a new UsFloridaPrivacySection and false a new AcsValidatorImpl. It
     * becomes the current section but is not saved here, so callers fill its fields and call
     * save().
     */
    fun createGppSection(location: UsercentricsLocation): CampaignManager {
        val isFlorida = location.d()
        val gpp = gppInstance
        return if (isFlorida) {
            val section = UsFloridaPrivacySection()
            gpp.setCurrentSection(section)
            section
        } else {
            val acs = AcsValidatorImpl()
            gpp.setCurrentSection(acs)
            acs
        }
    }

    /**
     * Writes the opt-out choice into every stored section, skipping sections in service provider mode.
     */
    fun updateOptOutSections(isCCPAAble: Boolean) {
        val g = gppInstance
        g.load()
        // With no stored model the method returns before save(), so nothing is written.
        val model = g.model ?: return

        model.getSectionIds().forEach { sectionId ->
            val section = model.getSection(sectionId) as? CampaignManager ?: return@forEach

            // Compared with ==, so a missing or non-1 value is not treated as service provider
            // mode.
            val isActiveServiceProvider = (section.getField("MspaServiceProviderMode") == 1)
            if (isActiveServiceProvider) {

                logger.log(null, "GPP: Service provider mode active, opt-out not applicable for ${section.getName()}")
                return@forEach
            }

            val newOptOutValue = if (isCCPAAble) 1 else 2

            // Section 7 gets three opt-out fields and section 13 two; other ids get none but still
            // reach the GPC step.
            if (sectionId == 7) {
                section.setField(newOptOutValue, "SaleOptOut")
                section.setField(newOptOutValue, "SharingOptOut")
                section.setField(newOptOutValue, "TargetedAdvertisingOptOut")
            } else if (sectionId == 13) {
                section.setField(newOptOutValue, "SaleOptOut")
                section.setField(newOptOutValue, "TargetedAdvertisingOptOut")
            }

            // Only a SaleOptOut of 2 flips to 1. Example: with isCCPAAble false and GPC on,
            // section 7 ends with Sale 1, Sharing 2 and TargetedAdvertising 2.
            if (!isCCPAAble && section.gpcEnabled) {
                if (section.getField("SaleOptOut") == 2) {
                    section.setField(1, "SaleOptOut")
                }
            }
        }
        g.save()
    }

    /**
     * A null settings writes default Mspa values. isGPCEnabled sets the section's flag and turns a
     * SaleOptOut of 2 into 1.
     */
    fun initializeSections(settings: CCPASettings?, isGPCEnabled: Boolean) {
        val locData = locationService.location
        // Only the exact string "US" counts; any other value leads to reset() with no sections.
        val isUserInUS = locData.a == "US"

        val gpp = gppInstance
        val currentCountryCode = locData.a

        if (!isUserInUS) {
            val message = "GPP: User outside US ($currentCountryCode), no GPP sections"
            logger.log(null, message)
            // After reset() the method returns, so nothing is loaded, created or saved.
            gpp.reset()
            return
        }

        gpp.load()

        // A missing model counts as no sections and leads to fresh creation in the last branch.
        val sectionIds = gpp.model?.getSectionIds() ?: emptyList()
        val hasExistingSections = sectionIds.isNotEmpty()

        if (hasExistingSections) {
            val message = "GPP: Restored from storage with sections $sectionIds"
            logger.log(null, message)

            val hasUsNat = sectionIds.contains(7)
            val hasUsFl = sectionIds.contains(13)
            val currentlyFlorida = locData.d()

            if (currentCountryCode != "US") {
                 gpp.reset()
            } else {
                // Example: stored ids [7] with location.d() true migrate to a new section, and [7,
                // 13] with d() true keep section 13. Stored [13] or [7, 13] with d() false migrate
                // from 13.
                val needsFloridaRecreation = hasUsFl && !currentlyFlorida
                val needsUsNatRecreation = hasUsNat && !hasUsFl && currentlyFlorida

                if (needsFloridaRecreation || needsUsNatRecreation) {
                    // The stored section no longer fits the location: replace it and carry over the opt-out values
                    gpp.load()
                    val model = gpp.model
                    // Section 13 wins when both ids are stored.
                    val oldSectionId = if (hasUsFl) 13 else 7

                    val oldSection = if (model != null) model.getSection(oldSectionId) as? CampaignManager else null

                    // If the old section is not a CampaignManager, nothing is reset, created,
                    // saved or logged.
                    if (oldSection != null) {
                        // A missing or non-Int field is copied as 0.
                        val oldSaleOptOut = oldSection.getField("SaleOptOut") as? Int ?: 0
                        val oldTargetedAdsOptOut = oldSection.getField("TargetedAdvertisingOptOut") as? Int ?: 0
                        val wasGpcEnabled = oldSection.gpcEnabled

                        gpp.reset()

                        // writeMspaFromSettings fills every default field first, so the copied
                        // opt-outs below overwrite only the fields they name.
                        val newSection = createGppSection(locData)

                        writeMspaFromSettings(newSection, settings)

                        val isServiceProvider = (newSection.getField("MspaServiceProviderMode") == 1)

                        // In service provider mode the copied opt-outs are dropped, keeping the 0
                        // values written by the SERVICE_PROVIDER_MODE branch.
                        if (!isServiceProvider) {
                            newSection.setField(oldSaleOptOut, "SaleOptOut")
                            newSection.setField(oldTargetedAdsOptOut, "TargetedAdvertisingOptOut")
                            // Section 13 has no SharingOptOut, so moving from 13 to 7 reuses the
                            // old SaleOptOut for it.
                            if (newSection.getSectionId() == 7 && hasUsFl) {
                                newSection.setField(oldSaleOptOut, "SharingOptOut")
                            }
                        }

                        // Either source keeps GPC on, so migration never clears it; an old
                        // SaleOptOut of 2 then ends as 1.
                        val shouldEnableGpc = wasGpcEnabled || isGPCEnabled
                        newSection.gpcEnabled = shouldEnableGpc
                        newSection.initialized = true

                        if (shouldEnableGpc) {
                            if (newSection.getField("SaleOptOut") == 2) {
                                newSection.setField(1, "SaleOptOut")
                            }
                        }
                        gpp.save()

                        val message = "GPP: Migrated from section $oldSectionId to ${newSection.getSectionId()}"
                        logger.log(null, message)
                    }
                } else {
                    gpp.load()
                    val model = gpp.model
                    // With no migration, section 13 is chosen when present. Only its Mspa fields
                    // and flags are rewritten, leaving opt-outs and notices as stored.
                    val targetId = if (hasUsFl) 13 else 7
                    var targetSection = if (model != null) model.getSection(targetId) as? CampaignManager else null

                    if (targetSection != null) {
                        // These are the same Mspa values as writeMspaFromSettings, but without its
                        // opt-out, notice, sensitive-data and version writes.
                        if (settings == null) {
                            targetSection.setField(2, "MspaCoveredTransaction")
                            targetSection.setField(0, "MspaServiceProviderMode")
                            targetSection.setField(0, "MspaOptOutOptionMode")
                        } else if (!settings.r) {
                            targetSection.setField(2, "MspaCoveredTransaction")
                            targetSection.setField(0, "MspaServiceProviderMode")
                            targetSection.setField(0, "MspaOptOutOptionMode")
                        } else {
                            targetSection.setField(1, "MspaCoveredTransaction")
                            when (settings.s) {
                                MspaMode.SERVICE_PROVIDER_MODE -> {
                                    targetSection.setField(1, "MspaServiceProviderMode")
                                    targetSection.setField(2, "MspaOptOutOptionMode")
                                }
                                MspaMode.OPT_OUT_OPTION_MODE -> {
                                    targetSection.setField(2, "MspaServiceProviderMode")
                                    targetSection.setField(1, "MspaOptOutOptionMode")
                                }
                                MspaMode.NONE -> {
                                    targetSection.setField(0, "MspaServiceProviderMode")
                                    targetSection.setField(0, "MspaOptOutOptionMode")
                                }
                                null -> {
                                    targetSection.setField(0, "MspaServiceProviderMode")
                                    targetSection.setField(0, "MspaOptOutOptionMode")
                                }
                            }
                        }

                        // Unlike migration, this follows isGPCEnabled alone, so a stored true can
                        // become false.
                        targetSection.gpcEnabled = isGPCEnabled
                        targetSection.initialized = true

                        if (isGPCEnabled) {
                            if (targetSection.getField("SaleOptOut") == 2) {
                                targetSection.setField(1, "SaleOptOut")
                            }
                        }
                        // Saved only when the target section was found.
                        gpp.save()
                    }
                }
            }
        } else {
            // With no stored sections, the new section gets the full field set, then the GPC flag,
            // then save().
            val newSection = createGppSection(locData)

            writeMspaFromSettings(newSection, settings)

            newSection.gpcEnabled = isGPCEnabled
            newSection.initialized = true

            // SaleOptOut is 2 after writeMspaFromSettings except in SERVICE_PROVIDER_MODE, where
            // it is 0, so with GPC on it usually ends as 1.
            if (isGPCEnabled) {
                if (newSection.getField("SaleOptOut") == 2) {
                    newSection.setField(1, "SaleOptOut")
                }
            }

            gpp.save()
            val name = newSection.getName()
            val sectionNum = newSection.getSectionId()
            val message = "GPP: Initialized $name (section $sectionNum) for ${locData.b}"
            logger.log(null, message)
        }
    }

    companion object {
        @JvmStatic
        fun writeDefaultMspaSection(section: CampaignManager) {
            section.setField(2, "MspaCoveredTransaction")
            section.setField(0, "MspaServiceProviderMode")
            section.setField(0, "MspaOptOutOptionMode")
            writeOptOutSection(section, 2)
            writeNoticeSection(section, 1)
            writeSensitiveDataSection(section)
            writeVersionSection(section)
        }

        @JvmStatic
        fun writeSensitiveDataSection(section: CampaignManager) {
            val sectionId = section.getSectionId()
            if (sectionId == 7) {
                val zeroList = ArrayList<Int>(16)
                for (i in 0 until 16) zeroList.add(0)
                section.setField(zeroList, "SensitiveDataProcessing")
                val zeroList3 = ArrayList<Int>(3)
                for (i in 0 until 3) zeroList3.add(0)
                section.setField(zeroList3, "KnownChildSensitiveDataConsents")
                section.setField(0, "PersonalDataConsents")
            } else if (sectionId == 13) {
                val zeroList8 = ArrayList<Int>(8)
                for (i in 0 until 8) zeroList8.add(0)
                section.setField(zeroList8, "SensitiveDataProcessing")
                val zeroList3 = ArrayList<Int>(3)
                for (i in 0 until 3) zeroList3.add(0)
                section.setField(zeroList3, "KnownChildSensitiveDataConsents")
                section.setField(0, "AdditionalDataProcessingConsent")
            }
        }

        @JvmStatic
        fun writeMspaFromSettings(section: CampaignManager, settings: CCPASettings?) {
            if (settings == null) {
                writeDefaultMspaSection(section)
                return
            }

            if (!settings.r) {
                section.setField(2, "MspaCoveredTransaction")
                section.setField(0, "MspaServiceProviderMode")
                section.setField(0, "MspaOptOutOptionMode")
                writeOptOutSection(section, 2)
                writeNoticeSection(section, 1)
            } else {
                section.setField(1, "MspaCoveredTransaction")

                when (settings.s) {
                    MspaMode.SERVICE_PROVIDER_MODE -> {
                        section.setField(1, "MspaServiceProviderMode")
                        section.setField(2, "MspaOptOutOptionMode")
                        writeOptOutSection(section, 0)
                        writeNoticeSection(section, 0)
                    }
                    MspaMode.OPT_OUT_OPTION_MODE -> {
                        section.setField(2, "MspaServiceProviderMode")
                        section.setField(1, "MspaOptOutOptionMode")
                        writeOptOutSection(section, 2)
                        writeNoticeSection(section, 1)
                    }
                    MspaMode.NONE -> {
                        section.setField(0, "MspaServiceProviderMode")
                        section.setField(0, "MspaOptOutOptionMode")
                        // writeDefaultMspaSection sets MspaCoveredTransaction back to 2, hence the
                        // rewrite to 1 after it. Its sensitive-data and version writes are
                        // repeated after the when.
                        writeDefaultMspaSection(section)
                        section.setField(1, "MspaCoveredTransaction")
                    }
                    null -> {
                        section.setField(0, "MspaServiceProviderMode")
                        section.setField(0, "MspaOptOutOptionMode")
                        writeDefaultMspaSection(section)
                        section.setField(1, "MspaCoveredTransaction")
                    }
                }
            }

            // The null-settings path returned earlier because writeDefaultMspaSection already
            // wrote these two.
            writeSensitiveDataSection(section)
            writeVersionSection(section)
        }

        @JvmStatic
        fun writeVersionSection(section: CampaignManager) {
            val sectionId = section.getSectionId()
            if (sectionId == 7) {
                section.setField(2, "Version")
            } else if (sectionId == 13) {
                section.setField(1, "Version")
            }
        }

        @JvmStatic
        fun writeNoticeSection(section: CampaignManager, noticeValue: Int) {
            val sectionId = section.getSectionId()
            if (sectionId == 7) {
                section.setField(noticeValue, "SharingNotice")
                section.setField(noticeValue, "SaleOptOutNotice")
                section.setField(noticeValue, "SharingOptOutNotice")
                section.setField(noticeValue, "TargetedAdvertisingOptOutNotice")
                section.setField(0, "SensitiveDataProcessingOptOutNotice")
                section.setField(0, "SensitiveDataLimitUseNotice")
            } else if (sectionId == 13) {
                section.setField(noticeValue, "ProcessingNotice")
                section.setField(noticeValue, "SaleOptOutNotice")
                section.setField(noticeValue, "TargetedAdvertisingOptOutNotice")
            }
        }

        @JvmStatic
        fun writeOptOutSection(section: CampaignManager, optOutValue: Int) {
            val sectionId = section.getSectionId()
            if (sectionId == 7) {
                section.setField(optOutValue, "SaleOptOut")
                section.setField(optOutValue, "SharingOptOut")
                section.setField(optOutValue, "TargetedAdvertisingOptOut")
            } else if (sectionId == 13) {
                section.setField(optOutValue, "SaleOptOut")
                section.setField(optOutValue, "TargetedAdvertisingOptOut")
            }
        }
    }
}
