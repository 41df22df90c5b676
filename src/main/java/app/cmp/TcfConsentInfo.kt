/*
 * Keeps the settings, TCF data, translations and UI inputs for TCF consent handling and hands the
 * settings to the a_2 superclass. The init block reads settings.t once to fix isGvlDisabled and
 * isTcfEnabled, so a null settings.t makes construction throw. buildConsentItems turns one TcfItem
 * into a list of MainSwitchSettings.
 */
package app.cmp

import app.cca.ui.MultiTypeHolder
import com.facebook.react.uimanager.a_2
import com.rnfs.k_2
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import predefined.ui.MainSwitchSettings
import predefined.ui.TcfItem

internal class TcfConsentInfo(
    private val settings: UsercentricsSettings,
    private val tcfData: TCFData,
    private val translations: LegalBasisLocalization,
    private val customization: k_2,
    private val categories: List<CategoryUI>,
    private val services: List<ServiceUI>,
    private val labels: MultiTypeHolder,
    private val controllerId: String,
    private val adTechProviders: List<AdTechProvider>,
) : a_2(settings) {

    private val isGvlDisabled: Boolean

    private val isTcfEnabled: Boolean

    /**
     * Runs after the superclass has received settings; the !! throws NullPointerException before
     * either flag is assigned.
     */
    init {
        val tcf2Settings = settings.t!!
        isGvlDisabled = !tcf2Settings.z
        isTcfEnabled = tcf2Settings.A
    }

    companion object {
        /**
         * E.g. name Alpha with id 5 yields Alpha and (5) as two separately embedded runs, joined
         * by a plain space that lies outside both.
         */
        private fun formatNameWithId(name: String, id: String): String {
            // The name is wrapped in a right-to-left embedding and the id in a
            // left-to-right embedding, each closed again, so both display separately.
            return "\u202B$name\u202C \u202A($id)\u202C"
        }
    }

    /**
     * Builds zero, one or two entries; when both conditions hold, the consent entry comes before
     * the legitimateInterest entry, and each gets false as its third argument.
     */
    private fun buildConsentItems(holder: TcfItem): ArrayList<MainSwitchSettings> {
        return arrayListOf<MainSwitchSettings>().apply {
            // The consent entry takes settings.t.o as its second argument and holder.isConsented
            // as its fourth.
            if (holder.hasLegitimateInterest) {
                add(
                    MainSwitchSettings(
                        "consent",
                        settings.t!!.o,
                        false,
                        holder.isConsented,
                    )
                )
            }

            // The legitimateInterest entry takes settings.t.p and holder.isHidden in the same
            // positions.
            if (holder.isDisabled) {
                add(
                    MainSwitchSettings(
                        "legitimateInterest",
                        settings.t!!.p,
                        false,
                        holder.isHidden,
                    )
                )
            }

        }
    }

}
