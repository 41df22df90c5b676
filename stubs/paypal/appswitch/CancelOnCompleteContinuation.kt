// Stand-in for the payment SDK's callback that a POST reports its result to (Braintree 5 is not served on Maven Central).
package paypal.appswitch

import http.ResultCallback

fun interface CancelOnCompleteContinuation : ResultCallback
