// Stand-in for expo-braintree's native module (its Android side is not served on Maven Central).
// It only keeps the launchers that MainApplication hands it at start.
package com.expobraintree

import paypal.appswitch.PayPalAuthLauncher
import venmo.VenmoPaymentLauncher

class ExpoBraintreeModule {
  companion object {
    @JvmStatic
    var payPalLauncher: PayPalAuthLauncher? = null

    @JvmStatic
    var venmoLauncher: VenmoPaymentLauncher? = null
  }
}
