// Stand-in for the payment SDK's remote configuration (Braintree 5 is not served on Maven Central): only the base URL that relative request paths are joined to.
package app.link.result

class PayPalConfiguration(val baseUrl: String?)
