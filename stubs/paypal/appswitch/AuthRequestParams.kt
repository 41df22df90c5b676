// Stand-in for the payment SDK's PayPal auth request parameters (Braintree 5 is not served on
// Maven Central): resolved holds the browser switch options, approvalUrl the URL to open and
// contextId the PayPal token.
package paypal.appswitch

class AuthRequestParams(
  val contextId: String?,
  var approvalUrl: String?,
  var resolved: androidx.appcompat.widget.r_2?,
)
