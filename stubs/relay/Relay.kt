// Stands in for a Firebase Crashlytics internal (not served under this name): the continuation run
// after approval, and the breadcrumb event receiver.
package relay

import analytics.EventReceiver
import android.os.Bundle
import android.util.Log
import app.bridge3.TaggedHolder
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import crash.CrashController

/**
 * As a continuation it marks the crash reports of the holder it was made for as handled; as an
 * event receiver it logs each event as a breadcrumb.
 */
class Relay(private val holder: TaggedHolder) : SuccessContinuation<Any?, Any?>, EventReceiver {
  override fun then(result: Any?): Task<Any?> {
    (holder.second as CrashController).unsentReportsHandled.trySetResult(null)
    return Tasks.forResult(null)
  }

  override fun onEvent(
    name: String,
    params: Bundle,
  ) {
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      LogInstrumentation.d("FirebaseCrashlytics", "Breadcrumb event $name: $params", null)
    }
  }
}
