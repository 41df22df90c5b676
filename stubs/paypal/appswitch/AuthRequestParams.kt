// Stand-in for the payment SDK's PayPal auth request parameters (Braintree 5 is not served on
// Maven Central), with the members PayPalAuthLauncher reads: b the browser switch options, c the
// approval URL, e the PayPal context id (token).
package paypal.appswitch

class AuthRequestParams(
  @JvmField val e: String?,
  @JvmField var c: String?,
  @JvmField var b: androidx.appcompat.widget.r_2?,
)
