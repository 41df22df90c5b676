// Stand-in for the payment SDK's network result callback (Braintree 5 is not served on Maven Central).
package http

fun interface ResultCallback {
  fun onResult(result: ErrorResult)
}
