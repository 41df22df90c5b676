// Stand-in for the payment SDK's authorization base type (Braintree 5 is not served on Maven Central).
// The request kinds (client key, bearer authorization, invalid authorization) extend it.
package http

open class ClientRequest
