/*
 * Bridges a Google Play services Task to a React Native Promise, with one class serving many call
 * sites because the handler is picked by the integer kind fixed at construction. On completion,
 * onComplete hands the promise and the finished task to a static method on one of three Firebase
 * module classes. On failure, onFailure settles the promise itself with an error map.
 */
package analytics

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import io.invertase.firebase.analytics.ReactNativeFirebaseAnalyticsModule
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsModule
import io.invertase.firebase.messaging.ReactNativeFirebaseMessagingModule

/**
 * General purpose task listener that settles a promise.
 * The handler is chosen by [kind].
 */
class PromiseTaskListener(
  @JvmField val kind: Int,
  @JvmField val promise: Promise
) : OnCompleteListener<Any>, OnFailureListener {
  /**
   * Kinds 0 to 10 route to the analytics module and 11 to 20 to the messaging module. Every other
   * value, negative ones included, falls to the crashlytics handler, so an out-of-range kind is
   * never rejected.
   */
  override fun onComplete(task: Task<Any>) {
    when (kind) {
      0 -> ReactNativeFirebaseAnalyticsModule.j(promise, task)
      1 -> ReactNativeFirebaseAnalyticsModule.c(promise, task)
      2 -> ReactNativeFirebaseAnalyticsModule.b(promise, task)
      3 -> ReactNativeFirebaseAnalyticsModule.k(promise, task)
      4 -> ReactNativeFirebaseAnalyticsModule.h(promise, task)
      5 -> ReactNativeFirebaseAnalyticsModule.g(promise, task)
      6 -> ReactNativeFirebaseAnalyticsModule.a(promise, task)
      7 -> ReactNativeFirebaseAnalyticsModule.f(promise, task)
      8 -> ReactNativeFirebaseAnalyticsModule.i(promise, task)
      9 -> ReactNativeFirebaseAnalyticsModule.e(promise, task)
      10 -> ReactNativeFirebaseAnalyticsModule.d(promise, task)
      11 -> ReactNativeFirebaseMessagingModule.d(promise, task)
      12 -> ReactNativeFirebaseMessagingModule.b(promise, task)
      13 -> ReactNativeFirebaseMessagingModule.o(promise, task)
      14 -> ReactNativeFirebaseMessagingModule.f(promise, task)
      15 -> ReactNativeFirebaseMessagingModule.q(promise, task)
      16 -> ReactNativeFirebaseMessagingModule.a(promise, task)
      17 -> ReactNativeFirebaseMessagingModule.l(promise, task)
      18 -> ReactNativeFirebaseMessagingModule.h(promise, task)
      19 -> ReactNativeFirebaseMessagingModule.c(promise, task)
      20 -> ReactNativeFirebaseMessagingModule.j(promise, task)
      else -> ReactNativeFirebaseCrashlyticsModule.a(promise, task)
    }
  }

  override fun onFailure(exception: Exception) {
    LogInstrumentation.d("GeofenceManager", "deregisterGeofence: Failure\n$exception")
    val map = Arguments.createMap()
    map.putBoolean("success", false)
    map.putString("error", exception.message)
    // Failure resolves rather than rejects, so JavaScript callers receive {success: false, error:
    // message} as a normal result; error is null when the exception has no message.
    promise.resolve(map)
  }
}
