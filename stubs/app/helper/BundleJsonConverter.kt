// Stand-in for the push-notification library's Bundle-to-JSON converter (react-native-push-notification's
// Android side is not served on Maven Central). Nested bundles become nested objects; other values are wrapped.
package app.helper

import android.os.Bundle
import org.json.JSONException
import org.json.JSONObject

object BundleJsonConverter {
  @JvmStatic
  @Throws(JSONException::class)
  fun toJson(bundle: Bundle): JSONObject {
    val json = JSONObject()
    for (key in bundle.keySet()) {
      val value = bundle.get(key)
      json.put(key, if (value is Bundle) toJson(value) else JSONObject.wrap(value))
    }
    return json
  }
}
