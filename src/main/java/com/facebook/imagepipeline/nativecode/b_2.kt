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
}
