package kb

import com.facebook.react.jstasks.HeadlessJsTaskRetryPolicy

/**
 * The geofence task's retry policy: a failed task is not retried. (React Native's own
 * NoRetryPolicy is internal to its library, so it can't be named here.)
 */
object CampaignFlowAdapter : HeadlessJsTaskRetryPolicy {
  override fun canRetry(): Boolean = false

  override val delay: Int
    get() = 0

  override fun update(): HeadlessJsTaskRetryPolicy = this

  override fun copy(): HeadlessJsTaskRetryPolicy = this
}
