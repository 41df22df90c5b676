// Stand-in for the payment SDK's Venmo launcher (Braintree 5 is not served on Maven Central). It
// never switches to Venmo and never pays.
package venmo

class VenmoPaymentLauncher
