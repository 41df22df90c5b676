// Stand-in for the payment SDK's auth request result type (Braintree 5 is not served on Maven
// Central): AuthSuccess or AuthFailure.
package paypal.appswitch

abstract class p_2
