// Stand-in for the payment SDK's HTTP request (Braintree 5 is not served on Maven Central): URL, JSON body and headers.
package http

class HttpRequestData(val url: String, val body: JsonBody, val headers: Map<String, String>)
