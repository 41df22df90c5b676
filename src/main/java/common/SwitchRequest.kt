package common

import android.net.Uri
import android.util.Base64
import browserswitch.SwitchException
import org.json.JSONException
import org.json.JSONObject

/**
 * A browser switch in progress. startBrowserSwitch returns it encoded (Base64 of its JSON), and
 * resultFromIntent decodes it again to match the URL the browser comes back with.
 */
class SwitchRequest(
  val requestCode: Int,
  val url: Uri?,
  val metadata: JSONObject?,
  val returnUrlScheme: String?,
  val appLinkUri: Uri?,
) {
  fun encode(): String {
    val json = JSONObject()
    json.put("requestCode", requestCode)
    json.put("url", url?.toString())
    json.putOpt("metadata", metadata)
    json.putOpt("returnUrlScheme", returnUrlScheme)
    json.putOpt("appLinkUri", appLinkUri?.toString())
    return Base64.encodeToString(json.toString().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
  }

  companion object {
    /** Throws SwitchException when text is not an encoded request. */
    @JvmStatic
    fun decode(text: String): SwitchRequest {
      try {
        val json = JSONObject(String(Base64.decode(text, Base64.NO_WRAP), Charsets.UTF_8))
        return SwitchRequest(
          json.getInt("requestCode"),
          json.optString("url").takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
          json.optJSONObject("metadata"),
          json.optString("returnUrlScheme").takeIf { it.isNotEmpty() },
          json.optString("appLinkUri").takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
        )
      } catch (e: JSONException) {
        throw SwitchException("Unable to decode the pending browser switch request.", e)
      } catch (e: IllegalArgumentException) {
        throw SwitchException("Unable to decode the pending browser switch request.", e)
      }
    }
  }
}
