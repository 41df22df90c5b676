// Stand-in for the payment SDK's merchant repository (Braintree 5 is not served on Maven Central):
// the app's return URIs for an app or browser switch, unset here.
package app.link.result

import android.net.Uri

class ChallengeOutcome {
  var appLinkReturnUri: Uri? = null
  var fallbackReturnUrl: String? = null

  companion object {
    @JvmField
    val instance = ChallengeOutcome()
  }
}
