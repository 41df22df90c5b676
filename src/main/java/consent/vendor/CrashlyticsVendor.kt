/*
 * Enables or disables Crashlytics collection to match the consent flag, whatever the variant. A
 * thrown exception is logged and the result is false.
 */
package consent.vendor

import app.config.ConsentVariant
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import consent.ConsentVendor
import logging.Logger2

public class CrashlyticsVendor(logger: Logger2) : ConsentVendor("Crashlytics", logger) {

    override val vendorName = "Crashlytics"
    override val logger = logger

    public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(consentValue)
            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }
}
