// Stand-in for the payment SDK's app-switch repository (Braintree 5 is not served on Maven
// Central): a is whether the current PayPal flow switches to the PayPal app.
package z5

class i_2 {
  @JvmField var a: Boolean = false

  companion object {
    @JvmField
    val b: Lazy<Any?> = lazy { i_2() }
  }
}
