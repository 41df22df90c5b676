/*
 * Turns AirBridge tracking on or off from a single consent flag. It logs and returns false when
 * the SDK class is absent or a call throws.
 */
package consent.vendor

import app.config.ConsentVariant
import co.ab180.airbridge.Airbridge
import consent.ConsentVendor
import logging.Logger2

public class AirBridgeVendor(logger: Logger2) : ConsentVendor("AirBridge", logger) {

    override val vendorName = "AirBridge"
    override val logger = logger

    public override fun setConsent(consentValue: Boolean, consentPlatform: ConsentVariant): Boolean {

        try {
            // check for missing class
            Class.forName("co.ab180.airbridge.Airbridge")

            // The consent variant is ignored, so every platform maps to start or stop tracking.
            if (consentValue) {
                Airbridge.startTracking()
            } else {
                Airbridge.stopTracking()
            }

            return true
        }
        catch (ex: Exception) {
            logFailure(ex)
            return false
        }
    }
}
