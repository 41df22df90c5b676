/*
 * Turns one vendor's TCF data into a TcfItem and a set of text sections, all computed eagerly when
 * the object is built. Each list section joins one bullet line per number, built from the label
 * templates in labels, and is null when the vendor has no numbers for it, so callers must handle
 * absent sections. Section titles come from settings.t, which is read again on every access and
 * throws when null.
 */
package app.cmp

import app.cca.ui.MultiTypeHolder
import app.consent2.VendorProps
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import predefined.ui.PredefinedUISimpleServiceContent
import predefined.ui.PredefinedUIServiceContentSection
import predefined.ui.TcfItem

class VendorDetails(vendorProps: VendorProps, private val settings: UsercentricsSettings, private val labels: MultiTypeHolder) {
    val vendorHolder: TcfItem = TcfItem(vendorProps, settings.t!!.A)
    /**
     * Declared before the section properties because Kotlin runs property initializers in
     * declaration order; moving it below them would make buildSection read an uninitialized
     * vendor.
     */
    private val vendor: TCFVendor = vendorProps.vendor
    private val tcfSettings: TCF2Settings
        get() = settings.t!!

    val purposesSection = buildSection(
        title = tcfSettings.l,
        purposes = vendor.i,
        dataRetention = vendor.u?.b
    )


    val legitimateInterestSection = buildSection(
        title = tcfSettings.B,
        purposes = vendor.v,
        dataRetention = null
    )

    /**
     * Present only when vendor.u and its a value are both non-null; the section then holds a
     * single bullet line with that value.
     */
    val retentionSection = vendor.u?.a?.let { retentionDays ->
        PredefinedUISimpleServiceContent(
            description = "\u2022 $retentionDays"
        )
    }?.let {
        PredefinedUIServiceContentSection(
            title = tcfSettings.C,
            simpleContent = it
        )
    }

    val featuresSection = buildSection(
        title = tcfSettings.k,
        purposes = vendor.f,
        dataRetention = null
    )

    val dataCategoriesSection = buildSection(
        title = tcfSettings.n,
        purposes = vendor.l,
        dataRetention = vendor.u?.c
    )

    val specialFeaturesSection = buildSection(
        title = tcfSettings.j,
        purposes = vendor.b,
        dataRetention = null
    )

    val specialPurposesSection = buildSection(
        title = tcfSettings.m,
        purposes = vendor.k,
        dataRetention = null
    )

    private fun buildSection(title: String, purposes: List<Int>, dataRetention: RetentionPeriod?): PredefinedUIServiceContentSection? {
        // Empty purposes give an empty string; e.g. [1, 3] gives two bullet lines separated by a
        // newline.
        val description = purposes.joinToString(separator = "\n") { number ->
            buildPurposeText(number, dataRetention)
        }

        // Blank text yields null, which is how the section properties become null for vendors with
        // nothing to show.
        return description
            .takeIf(String::isNotBlank)
            ?.let {
                PredefinedUIServiceContentSection(
                    title = title,
                    it.let(::PredefinedUISimpleServiceContent)
                )
            }
    }

    private fun buildPurposeText(number: Int, dataRetention: RetentionPeriod?): String {
        // A number missing from purposesMap substitutes an empty purpose name rather than failing.
        val purposeText = labels.cmpStorageInformation.replace("{purpose}", labels.purposesMap[number] ?: "")
        // E.g. with cmpStorageInformation "Stores {purpose}", purposesMap[2] = "Ads" and
        // cmpConsentText "Consent: {purpose}", number 2 gives "Consent: 2 - Stores Ads".
        val consentText = labels.cmpConsentText.replace("{purpose}", "$number - $purposeText")
        // Only whether dataRetention is present matters here: when it is, a space and
        // labels.dayText are appended.
        val retentionText = if (dataRetention != null) " ${labels.dayText}" else ""

        return "\u2022 $consentText$retentionText"
    }
}
