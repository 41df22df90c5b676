/*
 * Sends consent to IronSource as do_not_sell metadata for CCPA, or as a plain consent flag
 * otherwise. A missing SDK class or any exception is logged and gives false.
 */
package consent.vendor

import app.config.ConsentVariant
import com.ironsource.mediationsdk.IronSource
import consent.ConsentVendor
import logging.Logger2

public class IronSourceVendor(logger: Logger2) : ConsentVendor("Iron Source", logger) {

	override val vendorName = "Iron Source"
	override val logger = logger

	public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

		try {
			// check for missing class
			Class.forName("com.ironsource.mediationsdk.IronSource")

			if (consentPlatform == ConsentVariant.CCPA) {
				// The flag is inverted and turned into a string, so consent true sends "false".
				IronSource.setMetaData("do_not_sell", (!consentValue).toString())
			}
			else {
				IronSource.setConsent(consentValue)
			}

			return true
		}
		catch (ex: Exception) {
			logFailure(ex)
			return false
		}
	}
}
