package launcher

import android.app.Activity
import android.content.Intent
import android.net.Uri
import browserswitch.LaunchMode

/**
 * Kind 29's launcher: opens url in the browser with a VIEW intent from activity.
 * ActivityNotFoundException (no browser) reaches the caller.
 */
class UriLauncher(val kind: Int) {
  fun launch(activity: Activity, url: Uri?, launchMode: LaunchMode?) {
    val intent = Intent(Intent.ACTION_VIEW, url)
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    when (launchMode) {
      LaunchMode.ACTIVITY_NEW_TASK -> intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      LaunchMode.ACTIVITY_CLEAR_TOP -> intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      null -> {}
    }
    activity.startActivity(intent)
  }
}
