// Stand-in for the payment SDK's pending-request result type (Braintree 5 is not served on Maven
// Central): what PayPalAuthLauncher.startAuth returns.
package op

abstract class a_2
