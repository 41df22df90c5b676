// Stand-in for the payment SDK's own exception type (Braintree 5 is not served on Maven Central).
// It carries a message and an optional cause.
package app.link.result

open class AuthError(message: String?, cause: Throwable?) : Exception(message, cause)
