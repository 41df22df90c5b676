// Stand-in for the payment SDK's analytics parameter repository (Braintree 5 is not served on
// Maven Central): d records whether the last PayPal flow used the app switch.
package z5

class f_2 {
  @JvmField var d: Boolean = false

  companion object {
    @JvmField
    val instance = f_2()
  }
}
