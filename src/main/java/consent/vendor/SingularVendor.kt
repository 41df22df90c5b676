/*
 * Applies consent to Singular by limiting data sharing and then starting or stopping tracking,
 * ignoring the variant. A missing SDK class or any exception is logged and gives false.
 */
package consent.vendor

import app.config.ConsentVariant
import com.singular.sdk.Singular
import consent.ConsentVendor
import logging.Logger2

public class SingularVendor(logger: Logger2) : ConsentVendor("Singular", logger) {

    override val vendorName = "Singular"
    override val logger = logger

    public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {
            // check for missing class
            Class.forName("com.singular.sdk.Singular")

            setDataSharingLimited(consentValue)

            if (consentValue) {
                Singular.resumeAllTracking()
                // Granting consent resumes tracking and then opts in; withholding consent only
                // stops tracking.
                Singular.trackingOptIn()
            } else {
                Singular.stopAllTracking()
            }

            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }

    companion object {

        fun setDataSharingLimited(consentValue: Boolean) {

            // The limit is the inverse of consent, so consent true sends false.
            val consent = !consentValue

            Singular.limitDataSharing(consent)
        }
    }
}
