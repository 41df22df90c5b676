/*
 * Robolectric tests of PayPalAuthLauncher.startAuth. Given an auth request holding an approval URL
 * and return settings, it either starts a browser intent and hands back a pending request, or
 * returns a failure without starting anything. The request helper fills an r_2 options object and
 * wraps it in AuthSuccess. Each test reads the next started activity from the activity's shadow to
 * see whether a switch happened. The first test also feeds return intents to
 * TaggedHolder.resultFromIntent to check which URLs count as a match for the pending request.
 */
package paypal.appswitch

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.r_2
import app.bridge3.TaggedHolder
import browserswitch.NoSwitchResult
import browserswitch.SwitchSuccess
import com.expobraintree.ExpoBraintreeModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PayPalAuthLauncherTest {

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * By default there is no custom return scheme and an https app link is set, so the default
     * request relies on the app link. The 13 stored below is the value the first test expects back
     * as requestCode.
     */
    private fun request(url: String?, returnUrlScheme: String? = null, appLink: String? = "https://app.example/return"): AuthSuccess {
        val options = r_2()
        options.b = 13
        options.d = url?.let { Uri.parse(it) }
        options.e = returnUrlScheme
        options.f_3 = appLink?.let { Uri.parse(it) }
        return AuthSuccess(AuthRequestParams("EC-1", url, options))
    }

    @Test
    fun startAuthOpensTheApprovalUrlInTheBrowser() {
        // As MainApplication.onCreate hands it over.
        ExpoBraintreeModule.payPalLauncher = PayPalAuthLauncher()
        val result = ExpoBraintreeModule.payPalLauncher!!.startAuth(activity, request("https://checkout.example/approve?token=EC-1"))

        // nextStartedActivity takes the first intent the shadow recorded, so it is null when
        // startAuth launched nothing, which the failure tests rely on.
        val started = shadowOf(activity).nextStartedActivity
        println("[browser switch] ${started.action} ${started.data}")
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://checkout.example/approve?token=EC-1", started.data.toString())

        // The pending request matches the app link the browser comes back with.
        val pending = (result as y_2).pendingRequest
        // The return URL has the app link's scheme, host and path plus a query, and the test
        // expects it still to match, giving a SwitchSuccess.
        val back = TaggedHolder.resultFromIntent(pending, Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/return?x=1")))
        assertEquals(13, (back as SwitchSuccess).request.requestCode)
        // A return from a different host must give NoSwitchResult.NONE rather than a success or an
        // error.
        assertEquals(NoSwitchResult.NONE, TaggedHolder.resultFromIntent(pending, Intent(Intent.ACTION_VIEW, Uri.parse("https://other.example/"))))
    }

    @Test
    fun aReturnSchemeNoActivityAcceptsFailsWithoutLaunching() {
        // The request has a custom return scheme and no app link, and the test expects no activity
        // to accept that scheme, so startAuth has to fail with the manifest message and launch
        // nothing.
        val result = PayPalAuthLauncher().startAuth(activity, request("https://checkout.example/approve", returnUrlScheme = "com.sybevik.payments", appLink = null))

        val error = (result as x_2).error
        println("[browser switch] failed: ${error.message}")
        assertTrue(error.message!!.startsWith("AndroidManifest.xml is incorrectly configured"))
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aMissingUrlFailsBeforeTheSwitch() {
        // With a null URL the failure names the null URL, and no intent is started.
        val result = PayPalAuthLauncher().startAuth(activity, request(null))

        assertEquals("BrowserSwitchOptions URL is null", (result as x_2).error.message)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
