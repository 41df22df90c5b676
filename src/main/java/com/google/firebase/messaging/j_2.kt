package com.google.firebase.messaging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Activity lifecycle callbacks that MainActivity registers in onCreate and unregisters in
 * onDestroy. It keeps only a weak reference to the activity that created it.
 */
class j_2(activity: Activity) : Application.ActivityLifecycleCallbacks {
  val activityReference = WeakReference(activity)

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityResumed(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
  override fun onActivityDestroyed(activity: Activity) {}
}
