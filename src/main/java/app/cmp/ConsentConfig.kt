/*
 * Derives TCF display flags from settings.t and turns TcfItem lists into card sections and purpose
 * items for the predefined UI. Construction reads settings.t with !!, so a null settings.t throws
 * NullPointerException before any method can run. showTcf is worked out again on each read, while
 * isTcfDisabled is fixed once at construction from settings.t.y and feeds both showTcf and
 * buildPurposeHolder.
 */
package app.cmp

import app.consent2.PurposeProps
import com.rnfs.k_2
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import layout.StandaloneService
import predefined.ui.MainSwitchSettings
import predefined.ui.PredefinedUICardUI
import predefined.ui.PredefinedUICardUISection
import predefined.ui.PredefinedUIDependantSwitchSettings
import predefined.ui.PredefinedUITextCardContent
import predefined.ui.TcfItem

class ConsentConfig(
    val settings: UsercentricsSettings,

    // TCF related
    val tcfData: TCFData,
    val customization: k_2,
    val categories: List<CategoryUI>,
    val services: List<ServiceUI>,
) {
    /**
     * Captured once at construction, so showTcf and buildPurposeHolder use the value settings.t.y
     * had at that time.
     */
    private val isTcfDisabled: Boolean = !settings.t!!.y

    private val isTcfEnabled: Boolean = settings.t!!.A

    private val lazyTcfSettings = lazy {
        settings.t!!
    }

    val showTcf: Boolean
        get() {
            val tcfDataRetention = settings.t?.M
            // Checked in order: a disabled TCF always gives false, then M must be exactly false
            // (null does not count), then L must be true; e.g. y true, M null and L null give
            // false.
            return when {
                isTcfDisabled -> false
                tcfDataRetention == false -> true
                settings.t?.L == true -> true
                else -> false
            }
        }


    fun buildCategorySection(
        title: String,
        vendorItems: ArrayList<TcfItem>,
        servicesItems: ArrayList<TcfItem>,
    ): PredefinedUICardUISection {

        // Vendor items come first, so the cards keep vendor order followed by service order.
        val items = vendorItems + servicesItems

        // Required items get no card; if every item is required, the section has an empty card
        // list.
        val cards = items.filter { !it.isRequired }.map { tcfHolder ->

            val content = if (settings.t!!.V) {
                // Text content is attached only when settings.t.V is true; its first two strings
                // are empty and only the item description is filled.
                PredefinedUITextCardContent("", "", tcfHolder.description)
            } else {
                null
            }

            PredefinedUICardUI(tcfHolder, content, null)
        }

        return PredefinedUICardUISection(title, cards, null)
    }

    fun buildPurposeHolder(
        holder: PurposeProps,
        externalSpecialFeatures: List<Int>,
        holders: ArrayList<TcfItem>,
    ): TcfItem {
        // Only holders that are required and whose number appears in externalSpecialFeatures
        // become dependant switches; with no match the list is empty.
        val allExternalSpecialFeatures =
            holders.filter { it.isRequired && externalSpecialFeatures.contains(it.number) }

        val dependantSettings: List<PredefinedUIDependantSwitchSettings> =
            allExternalSpecialFeatures.map {
                // Each dependant switch gets isEnabled false and takes the holder's current
                // isConsented as its isOn value.
                PredefinedUIDependantSwitchSettings(
                    id = it.id,
                    switchSettings = MainSwitchSettings(
                        isEnabled = false,
                        isOn = it.isConsented
                    )
                )
            }

        return TcfItem(holder, isTcfDisabled, dependantSettings)
    }

    companion object {
        val defaultPosition: StandaloneService = StandaloneService.LEFT
    }

}
