// Stand-in for the payment SDK's app-switch use case (Braintree 5 is not served on Maven Central):
// a is the app-switch repository (z5.i_2) it reads.
package ya

class x_2(@JvmField val a: Any)
