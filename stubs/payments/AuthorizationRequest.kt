// Stand-in for the payment SDK's token authorization (Braintree 5 is not served on Maven Central).
// It carries the bearer token sent in the Authorization header and the fingerprint added to JSON bodies.
package payments

import http.ClientRequest

class AuthorizationRequest(val bearerToken: String, val authorizationFingerprint: String) : ClientRequest()
