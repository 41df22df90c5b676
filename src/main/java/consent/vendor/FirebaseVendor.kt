/*
 * Passes consent to Firebase Analytics in two forms: a single flag that sets analytics storage and
 * collection together, or a granular record whose four choices map to four consent types. Each
 * path returns true on success, and logs and returns false if a call throws. The consent variant
 * is not used.
 */
package consent.vendor

import app.config.ConsentVariant
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import consent.ConsentVendor
import logging.Logger2
import settings.GranularConsent

public class FirebaseVendor(logger: Logger2) : ConsentVendor("Firebase", logger) {

	override val vendorId = 755
	override val vendorName = "Firebase"
	override val logger = logger

	public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

		try {

			val firebase = Firebase.analytics

			val consentSetting =
				if (consentValue) { FirebaseAnalytics.ConsentStatus.GRANTED }
				else { FirebaseAnalytics.ConsentStatus.DENIED }

			// Only ANALYTICS_STORAGE is sent here; GoogleConsentVendor in this document sends the
			// three ad types.
			firebase.setConsent(mapOf(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to consentSetting))
			firebase.setAnalyticsCollectionEnabled(consentValue)

			return true
		}
		catch (ex: Exception) {
			logFailure(ex)
			return false
		}
	}

	override fun setGranularConsent(granularConsent: GranularConsent): Boolean {

		try {

			// Each boolean maps to GRANTED when true and DENIED when false, so adStorage false
			// sends AD_STORAGE as DENIED.
			Firebase.analytics.setConsent(
				mapOf(
					Pair(FirebaseAnalytics.ConsentType.AD_STORAGE,
						if (granularConsent.adStorage) {
							FirebaseAnalytics.ConsentStatus.GRANTED
						}
						else {
							FirebaseAnalytics.ConsentStatus.DENIED
						}
					),
					Pair(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION,
						if (granularConsent.adPersonalization) {
							FirebaseAnalytics.ConsentStatus.GRANTED
						}
						else {
							FirebaseAnalytics.ConsentStatus.DENIED
						}
					),
					Pair(FirebaseAnalytics.ConsentType.AD_USER_DATA,
						if (granularConsent.adUserData) {
							FirebaseAnalytics.ConsentStatus.GRANTED
						}
						else {
							FirebaseAnalytics.ConsentStatus.DENIED
						}
					),
					Pair(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE,
						if (granularConsent.analyticsStorage) {
							FirebaseAnalytics.ConsentStatus.GRANTED
						}
						else {
							FirebaseAnalytics.ConsentStatus.DENIED
						}
					),
				)
			)

			// Collection follows analyticsStorage alone, so the ad choices never turn collection
			// off.
			Firebase.analytics.setAnalyticsCollectionEnabled(granularConsent.analyticsStorage)
			return true
		}
		catch (ex: Exception) {
			logFailure(ex)
			return false
		}
	}
}
