/*
 * Maps the consent variant to AppsFlyer's TCF or consent-data calls and returns true unless a call
 * throws; other variants send nothing.
 */
package consent.vendor

import app.config.ConsentVariant
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib
import consent.ConsentVendor
import logging.Logger2

class AppsFlyerVendor(logger: Logger2) : ConsentVendor("AppsFlyer", logger) {

	override val vendorName = "AppsFlyer"
	override val logger = logger

	public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {
		try {
			when (consentPlatform) {

				// TCF only enables TCF data collection, and the consent flag is not used.
				ConsentVariant.TCF -> {
					AppsFlyerLib.getInstance().enableTCFDataCollection(true)
				}

				ConsentVariant.DEFAULT -> {
					// subject to GDPR, the remaining flags follow the user's consent
					val consentData = AppsFlyerConsent(true, consentValue, consentValue, consentValue)
					AppsFlyerLib.getInstance().setConsentData(consentData)
				}

				ConsentVariant.CCPA -> {
					// Matches the DEFAULT branch except that the first argument is false, so only
					// that flag differs between the two variants.
					val consentData = AppsFlyerConsent(false, consentValue, consentValue, consentValue)
					AppsFlyerLib.getInstance().setConsentData(consentData)
				}

				else -> {
					// skip it
				}
			}

			return true
		}
		catch (ex: Exception) {
			logFailure(ex)
			return false
		}
	}
}
