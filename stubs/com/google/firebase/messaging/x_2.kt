// Stands in for an R8-merged Firebase class (not served under this name): here only the receiver of
// Crashlytics-origin analytics events.
package com.google.firebase.messaging

import analytics.EventReceiver
import android.os.Bundle
import android.util.Log
import com.newrelic.agent.android.instrumentation.LogInstrumentation

/**
 * Receives the analytics events that Crashlytics itself sent (origin "clx") and logs them.
 */
class x_2 : EventReceiver {
  override fun onEvent(
    name: String,
    params: Bundle,
  ) {
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      LogInstrumentation.d("FirebaseCrashlytics", "Crashlytics event $name: $params", null)
    }
  }
}
