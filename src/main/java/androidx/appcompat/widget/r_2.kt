package androidx.appcompat.widget

import android.net.Uri
import browserswitch.LaunchMode
import org.json.JSONObject

/**
 * Browser switch options: b request code, c metadata, d the URL to open, e the return URL scheme,
 * f_3 the app link URI, g the launch mode. Int.MIN_VALUE marks an unset request code.
 */
class r_2 {
  @JvmField var b: Int = Int.MIN_VALUE
  @JvmField var c: JSONObject? = null
  @JvmField var d: Uri? = null
  @JvmField var e: String? = null
  @JvmField var f_3: Uri? = null
  @JvmField var g: LaunchMode? = null
}
