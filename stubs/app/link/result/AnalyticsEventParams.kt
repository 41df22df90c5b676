// Stand-in for the payment SDK's analytics event parameters (Braintree 5 is not served on Maven
// Central). It only holds what the callers pass; the last constructor value is the callers'
// default-argument mask.
package app.link.result

class AnalyticsEventParams(
  val contextId: String?,
  val isVault: Boolean,
  val third: Any?,
  val fourth: Any?,
  val fifth: Any?,
  val url: String?,
  val seventh: Any?,
  val eighth: Any?,
  val defaultsMask: Int,
) {
  var errorDescription: String? = null

  companion object {
    /** A copy of params that also carries errorDescription. */
    @JvmStatic
    fun a(params: AnalyticsEventParams, errorDescription: String?): AnalyticsEventParams {
      val copy = AnalyticsEventParams(
        params.contextId, params.isVault, params.third, params.fourth, params.fifth, params.url,
        params.seventh, params.eighth, params.defaultsMask,
      )
      copy.errorDescription = errorDescription
      return copy
    }
  }
}
