// Stand-in for the payment SDK's JSON request body (Braintree 5 is not served on Maven Central).
package http

class JsonBody(val data: String)
