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
