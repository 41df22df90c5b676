// Stand-in for an R8-named library-internal class that no served artifact has: sets whether ActivityOptions allow a background activity start (API 34+).
package q

import android.app.ActivityOptions

object c_2 {
  @JvmStatic
  fun a(options: ActivityOptions, allowed: Boolean) {
    options.setPendingIntentBackgroundActivityStartMode(if (allowed) ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED else ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_DENIED)
  }
}
