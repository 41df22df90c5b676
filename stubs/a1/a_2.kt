// Stand-in for the payment SDK's check whether the PayPal app can take the app switch (Braintree 5
// is not served on Maven Central). The stand-in never finds the PayPal app.
package a1

class a_2(val merchantRepository: Any?) {
  companion object {
    @JvmStatic
    fun u(useCase: a_2): Boolean = false
  }
}
