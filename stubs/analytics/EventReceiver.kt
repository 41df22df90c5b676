// Stands in for Firebase Crashlytics' internal analytics event receiver interface (not served under
// this name).
package analytics

import android.os.Bundle

/**
 * Receives analytics events by name with their parameters.
 */
interface EventReceiver {
  fun onEvent(
    name: String,
    params: Bundle,
  )
}
