// Stand-in for the payment SDK's client-key authorization (Braintree 5 is not served on Maven Central).
package payments

import http.ClientRequest

class ClientKeyRequest(val clientKey: String) : ClientRequest()
