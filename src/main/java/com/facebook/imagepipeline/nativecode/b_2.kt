package com.facebook.imagepipeline.nativecode

import com.newrelic.agent.android.NewRelic

/**
 * Shared logging helpers.
 */
object b_2 {
  /** Records message as an info breadcrumb in the app's New Relic log. */
  @JvmStatic
  fun A(message: String) {
    NewRelic.logInfo(message)
  }

  /** The event extras: the entries of map whose value is not null. */
  @JvmStatic
  fun a(map: Map<String, Any?>): Map<String, Any> {
    @Suppress("UNCHECKED_CAST")
    return map.filterValues { it != null } as Map<String, Any>
  }
}
