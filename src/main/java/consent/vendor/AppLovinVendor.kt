/*
 * Forwards a consent flag to AppLovin privacy settings and chooses the setting by consent variant.
 * A missing SDK class or any thrown exception is logged and reported as false. The context is
 * passed through as given, even when null.
 */
package consent.vendor

import android.content.Context
import app.config.ConsentVariant
import com.applovin.sdk.AppLovinPrivacySettings
import consent.ConsentVendor
import logging.Logger2

public class AppLovinVendor(logger: Logger2, context: Context?) : ConsentVendor("App Lovin", logger) {

    override val vendorName = "App Lovin"
    override val logger = logger

    private val context = context

    public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {
            // check for missing class
            Class.forName("com.applovin.sdk.AppLovinPrivacySettings")

            // CCPA inverts the flag into do-not-sell, so consent false sets do-not-sell true.
            // Every other variant passes the flag as user consent directly.
            if (consentPlatform == ConsentVariant.CCPA) {

                // do-not-sell is set when consent is withheld
                AppLovinPrivacySettings.setDoNotSell(!consentValue, context)
            }
            else {

                AppLovinPrivacySettings.setHasUserConsent(consentValue, context)
            }

            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }
}
