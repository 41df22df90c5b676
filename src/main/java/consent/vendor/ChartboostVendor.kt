/*
 * Sends a consent flag to Chartboost as data-use consent objects: CCPA alone for the CCPA variant,
 * and GDPR plus LGPD for every other variant. Each companion helper builds one consent object and
 * passes it with a context to Chartboost, and can be called without an instance. A missing SDK
 * class, a null context or any thrown exception is logged and returns false.
 */
package consent.vendor

import android.content.Context
import app.config.ConsentVariant
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.chartboost.sdk.privacy.model.LGPD
import consent.ConsentVendor
import logging.Logger2

public class ChartboostVendor(logger: Logger2, context: Context?) : ConsentVendor("Chartboost", logger) {

    override val vendorName = "Chartboost"
    override val logger = logger

    private val context = context

    public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {
            // check for missing class
            Class.forName("com.chartboost.sdk.Chartboost")

            // A null context throws here, is caught below, and no consent is sent.
            val appContext = this.context!!

            if (consentPlatform == ConsentVariant.CCPA) {
                setCcpaConsent(appContext, consentValue)
            }
            else {
                setGdprConsent(appContext, consentValue)
                setLgpdConsent(appContext, consentValue)
            }

            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }

    companion object {

        fun setCcpaConsent(context: Context, consentValue: Boolean) {

            // true maps to opt-in-sale and false to opt-out-sale.
            val consent = if (consentValue) { CCPA.CCPA_CONSENT.OPT_IN_SALE } else { CCPA.CCPA_CONSENT.OPT_OUT_SALE }
            Chartboost.addDataUseConsent(context, CCPA(consent))
        }

        fun setGdprConsent(context: Context, consentValue: Boolean) {

            // true maps to behavioral and false to non-behavioral.
            val consent = if (consentValue) { GDPR.GDPR_CONSENT.BEHAVIORAL } else { GDPR.GDPR_CONSENT.NON_BEHAVIORAL }
            Chartboost.addDataUseConsent(context, GDPR(consent))
        }

        fun setLgpdConsent(context: Context, consentValue: Boolean) {

            // The flag is passed to LGPD unchanged.
            Chartboost.addDataUseConsent(context, LGPD(consentValue))
        }
    }
}
