/*
 * Applies one consent flag to the three Firebase Analytics ad consent types, under a vendor name
 * chosen by the caller. It leaves analytics storage and collection untouched and ignores the
 * variant. It returns true after the call, or logs and returns false if the call throws.
 */
package consent.vendor

import app.config.ConsentVariant
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import consent.ConsentVendor
import logging.Logger2
import settings.GranularConsent

class GoogleConsentVendor(name: String, logger: Logger2) : ConsentVendor(name, logger) {

    override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {

            val consentSetting =
                if (consentValue) { FirebaseAnalytics.ConsentStatus.GRANTED }
                else { FirebaseAnalytics.ConsentStatus.DENIED }

            // All three types get the same status, so false sends DENIED for ad storage, ad
            // personalization and ad user data.
            Firebase.analytics.setConsent(
                mapOf(
                    Pair(FirebaseAnalytics.ConsentType.AD_STORAGE, consentSetting),
                    Pair(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, consentSetting),
                    Pair(FirebaseAnalytics.ConsentType.AD_USER_DATA, consentSetting)
                )
            )

            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }

    override fun setGranularConsent(granularConsent: GranularConsent): Boolean {

        // granular choices are not forwarded by this vendor
        return true
    }
}
