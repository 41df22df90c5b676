// Stand-in for the payment SDK's analytics client (Braintree 5 is not served on Maven Central).
// It sends nothing: each event is only written to the log.
package app.link.result

import android.util.Log

class AnalyticsClient {
  fun b(eventName: String, params: AnalyticsEventParams, sendImmediately: Boolean) {
    Log.i("AnalyticsClient", "$eventName contextId=${params.contextId} error=${params.errorDescription}")
  }

  companion object {
    @JvmField
    val f: Lazy<Any?> = lazy { AnalyticsClient() }
  }
}
