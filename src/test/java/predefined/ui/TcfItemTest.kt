/*
 * Checks how TcfItem derives its disabled flag, its switch settings and its order from a
 * PurposeProps and the GDPR-detected flag.
 */
package predefined.ui

import app.consent2.PurposeProps
import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class TcfItemTest {

    /**
     * Only the legitimate-interest flag varies. The purpose is always consented and not hidden,
     * and its last argument, 3, is expected back as the item's order.
     */
    private fun purpose(legitimateInterest: Boolean) =
        PurposeProps(isConsented = true, isHidden = false,
            purpose = TCFPurpose("Store data", emptyList<Any>(), 1, "Storage", false, legitimateInterest, true, 3))

    @Test
    fun purposeIsDisabledOnlyWithoutGdprAndGetsASwitchOnlyWithLegitimateInterest() {
        val withoutGdpr = TcfItem(purpose(legitimateInterest = true), hasMainSwitch = true, isGDPRDetected = false)
        // Without GDPR the item is disabled, yet it still gets switch settings, with consent on
        // and legitimate interest off, even though the purpose has legitimate interest.
        assertTrue(withoutGdpr.isDisabled)
        assertFalse(withoutGdpr.switchSettings!!.isLegIntOn)
        assertTrue(withoutGdpr.switchSettings!!.isConsentOn)
        assertEquals(3, withoutGdpr.order)

        val withGdpr = TcfItem(purpose(legitimateInterest = false), hasMainSwitch = true, isGDPRDetected = true)
        assertFalse(withGdpr.isDisabled)
        assertNull(withGdpr.switchSettings)
    }
}
