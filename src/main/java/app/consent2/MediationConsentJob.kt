/*
 * Pushes the user's stored service consents to mediated SDKs and reports what was applied. execute
 * builds a ConsentPayload from a map of template id to status, the optional granular settings, the
 * CCPA opt-out when CCPA is active, and the settings variant. It first sends granular signals to
 * each SDK that has a vendor consent, optionally mirrored through adjustSlug. It then sends one
 * direct consent per template, routing a fixed set of template ids through adjustSlug when its
 * template id is among the consents and the rest through sdksByTemplateId. Every entry built is
 * logged and returned as a ConsentApplied list.
 */
package app.consent2

import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.mediation.data.ConsentApplied
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import mediationdata.ConsentPayload
import mediationdata.GranularConsent
import mediationdata.GranularConsentEntry
import mediationdata.GranularSettings
import mediationdata.TemplateEntry
import settingsapi.SettingsServiceImpl

internal class MediationConsentJob(
    private val controller: ConsentSdkHolder,
    private val consents: ArrayList<UsercentricsServiceConsent>,
    private val settings: GranularSettings?
) {

    fun execute(): MediationResultPayload {
        // The CCPA opt-out is read only while CCPA is active, and a missing optedOut counts as
        // false; a null ccpaOptOut means the opt-out rule in the direct loop is skipped.
        val isFullAmpEnabled = controller.isCcpaActive()
        val container = controller.container

        val ccpaOptOut = if (isFullAmpEnabled) {
            container.ccpaStorage.value.getCcpaData().optedOut ?: false
        } else {
            null
        }

        // Keyed by template id; when ids repeat, associate keeps the status of the last consent.
        val servicesMap = consents.associate { it.templateId to it.status }
        // Throws if the settings service is not a SettingsServiceImpl or its variant is null; the
        // variant is later passed to each SDK's applyConsent.
        val variant = (container.settingsService.value as SettingsServiceImpl).variant!!

        val payload = ConsentPayload(servicesMap, settings, ccpaOptOut, variant)
        val secondLayer = container.mediationFacade.value

        val consentPayload = payload

        val heap = secondLayer.mediator
        val workflowCollector = heap.sdks
        val workflowText = heap.sdksByTemplateId
        val workflowStorage = heap.adjust
        val adjustSlug = workflowStorage.mediation
        val adjustTemplateId = workflowStorage.templateId

        // Routing through adjustSlug depends only on its template id being present among the
        // consents, whatever that consent's status is.
        val adjustEnabled = adjustTemplateId in payload.consents.keys
        val granConsent = consentPayload.granularSettings

        val extraConsents = arrayListOf<GranularConsentEntry>()
        if (granConsent != null) {
            val granularEntries = arrayListOf<GranularConsentEntry>()
            val adjustEntries = mutableSetOf<Int>()
            // Only SDKs with a vendor id and a stored vendor consent get a granular signal
            for (workflowConsent in workflowCollector) {
                val targetId = workflowConsent.vendorId() ?: continue
                val preference = granConsent.vendorConsents[targetId] ?: continue
                // The enabled flag plus four isGranted checks of the stored preference against
                // fixed number sets; the same entry feeds both the SDK's own signal and, if
                // enabled, the adjustSlug signal.
                val entry = GranularConsent(
                    granConsent.enabled,
                    granConsent.isGranted(preference, 9, 10),
                    granConsent.isGranted(preference, 1),
                    granConsent.isGranted(preference, 1, 7),
                    granConsent.isGranted(preference, 3, 4)
                )

                granularEntries.add(
                    GranularConsentEntry(
                        name = "${workflowConsent.name()} (Granular Signal)",
                        applied = workflowConsent.applyGranular(entry),
                        granularConsent = entry
                    )
                )

                // adjustEntries limits the adjustSlug signal to one per vendor id, even when
                // several SDKs share it. A vendor missing from granularVendorIds still gets an
                // entry with applied false, so the log loop reports it as a failure.
                if (adjustEnabled && targetId !in adjustEntries) {
                    val adjustGranted = workflowStorage.granularVendorIds.contains(targetId)

                    granularEntries.add(
                        GranularConsentEntry(
                            name = "${workflowConsent.name()} (Adjust Signal)",
                            applied = if (adjustGranted) {
                                adjustSlug.applyGranular(entry)
                            } else {
                                false
                            },
                            granularConsent = entry
                        )
                    )

                    adjustEntries.add(targetId)
                }
            }

            // Granular entries are added first, so they lead both the log output and the returned
            // list.
            extraConsents.addAll(granularEntries)
        }

        val directEntries = arrayListOf<GranularConsentEntry>()
        val directServices = consentPayload
            .consents
            .entries

        for (entry in directServices) {
            // isPreSelected holds the template id key of the entry.
            val isPreSelected = entry.key

            var directConsent = entry.value
            val hideConsentRequests = consentPayload.ccpaOptOut

            // Under active CCPA a false consent becomes the inverse of the opt-out while true
            // stays true: false with optedOut false gives true, and false with optedOut true stays
            // false.
            if (hideConsentRequests != null) {
                directConsent = if (directConsent) {
                    true
                } else {
                    !hideConsentRequests
                }
            }

            // Templates forwarded through the Adjust integration instead of their own SDK
            if (adjustEnabled && isPreSelected in listOf(
                    "Jy6PlrM3",
                    "weoN4Lb_MjWLuu",
                    "ocv9HNX_g",
                    "S1_9Vsuj-Q",
                    "t-TPeXsRi",
                    "QcD9GVNXZ",
                    "tMLzMavbHZoxW0",
                    "6-qobRfu",
                    "Skj79NodobQ",
                    "HJSPc4ids-Q",
                    "gUbemZYaQwqxss"
                )
            ) {
                // Branches are tried in order, so adjustTemplateId wins over any literal equal to
                // it. Each partner branch passes its partner key and the CCPA-adjusted consent to
                // applyPartnerConsent, and a listed id that matches no branch yields an UNKNOWN
                // entry with applied false.
                val result = when (isPreSelected) {
                    adjustTemplateId -> {
                        TemplateEntry("Adjust", adjustSlug.applyConsent(directConsent))
                    }

                    "weoN4Lb_MjWLuu" -> {
                        TemplateEntry(
                            "AppleAds",
                            adjustSlug.applyPartnerConsent(
                                "apple_ads",
                                directConsent
                            )
                        )
                    }

                    "ocv9HNX_g" -> {
                        TemplateEntry(
                            "Facebook",
                            adjustSlug.applyPartnerConsent(
                                "facebook",
                                directConsent
                            )
                        )
                    }

                    "S1_9Vsuj-Q" -> {
                        TemplateEntry(
                            "GoogleAds",
                            adjustSlug.applyPartnerConsent(
                                "adwords",
                                directConsent
                            )
                        )
                    }

                    "t-TPeXsRi" -> {
                        TemplateEntry(
                            "GoogleMarketingPlatform",
                            adjustSlug.applyPartnerConsent(
                                "google_marketing_platform",
                                directConsent
                            )
                        )
                    }

                    "QcD9GVNXZ" -> {
                        TemplateEntry(
                            "Snapchat",
                            adjustSlug.applyPartnerConsent(
                                "snapchat",
                                directConsent
                            )
                        )
                    }

                    "tMLzMavbHZoxW0" -> {
                        TemplateEntry(
                            "Tencent",
                            adjustSlug.applyPartnerConsent(
                                "tencent",
                                directConsent
                            )
                        )
                    }

                    "6-qobRfu" -> {
                        TemplateEntry(
                            "TikTokSan",
                            adjustSlug.applyPartnerConsent(
                                "tiktok_san",
                                directConsent
                            )
                        )
                    }

                    "Skj79NodobQ" -> {
                        TemplateEntry(
                            "Twitter",
                            adjustSlug.applyPartnerConsent(
                                "twitter",
                                directConsent
                            )
                        )
                    }

                    "HJSPc4ids-Q" -> {
                        TemplateEntry(
                            "YahooGemini",
                            adjustSlug.applyPartnerConsent(
                                "yahoo_gemini",
                                directConsent
                            )
                        )
                    }

                    "gUbemZYaQwqxss" -> {
                        TemplateEntry(
                            "YahooJapanSearch",
                            adjustSlug.applyPartnerConsent("yahoo_japan_search", directConsent)
                        )
                    }

                    else -> {
                        TemplateEntry("UNKNOWN", false)
                    }
                }

                directEntries.add(
                    GranularConsentEntry(
                        name = result.name,
                        applied = result.applied,
                        templateId = isPreSelected,
                        consent = directConsent
                    )
                )
            } else {
                // A template with no SDK in sdksByTemplateId is skipped, leaving neither an entry
                // nor a log line.
                val service = workflowText[isPreSelected] ?: continue
                directEntries.add(
                    GranularConsentEntry(
                        name = service.name(),
                        applied = service.applyConsent(directConsent, consentPayload.variant),
                        templateId = isPreSelected,
                        consent = directConsent
                    )
                )
            }
        }

        extraConsents.addAll(directEntries)

        // Each entry logs once. A failure is logged first, whatever its kind; otherwise granular
        // successes print their GranularConsent, and direct successes print the consent as TRUE or
        // FALSE.
        for (j in extraConsents) {
            val isGranular = j.granularConsent != null
            val name = j.name

            when {
                !j.applied -> {
                    val text = "[Mediation] $name - " +
                            "Unable to pass " +
                            "${if (isGranular) "Granular " else ""}consent. " +
                            "Please, report this issue to Usercentrics. " +
                            "https://usercentricssupport.zendesk.com/hc/en-us/requests/new"

                    secondLayer.logger.debug(null, text)
                }

                isGranular -> {
                    secondLayer.logger.debug(
                        null,
                        "[Mediation] Applied Granular" +
                                " Consent to $name - ${j.granularConsent}"
                    )
                }

                else -> {
                    val grantedAccepted = j.consent.toString().uppercase()
                    val text = "[Mediation] Applied " +
                            "$name - Consent is $grantedAccepted"

                    secondLayer.logger.debug(null, text)
                }
            }
        }

        // Granular entries carry no template id or consent, so they appear with an empty id and
        // consent false; applied is kept as it is for every entry.
        return MediationResultPayload(
            extraConsents.map {
                ConsentApplied(
                    it.name,
                    it.templateId.orEmpty(),
                    it.consent ?: false,
                    it.applied
                )
            }
        )
    }
}
