// Stand-in for the payment SDK's failed pending request (Braintree 5 is not served on Maven
// Central): the browser or app switch did not start.
package paypal.appswitch

class x_2(val error: Exception) : op.a_2()
