// Stand-in for the payment SDK's failed network result (Braintree 5 is not served on Maven Central).
package http

class ErrorResult(val error: Exception)
