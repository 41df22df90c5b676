// Stand-in for the payment SDK's started pending request (Braintree 5 is not served on Maven
// Central): pendingRequest is the encoded browser switch request to keep until the app returns.
package paypal.appswitch

class y_2(val pendingRequest: String) : op.a_2()
