// Stand-in for the payment SDK's invalid authorization (Braintree 5 is not served on Maven Central): it only carries the error message.
package payments

import http.ClientRequest

class ErrorRequest(val message: String) : ClientRequest()
