/*
 * Groups unrelated helpers around one untyped target field, which each method casts to its own
 * expected type: a service-entry list, an HTTP client, a push listener service, a LocaleManager or
 * a CampaignManager. The integer constructor fills target with the list, the client or an encoded
 * SDK-info string. The companion functions are stateless steps for push handling and HTTP posting.
 * postRequest chains the HTTP steps in order before submitting.
 */
package app.helper

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import app.inject.Factory
import app.link.result.AuthError
import payments.AuthorizationRequest
import payments.ClientKeyRequest
import payments.ErrorRequest
import app.link.result.PayPalConfiguration
import registry.ServiceEntry
import browser.EditorHolder
import http.ClientRequest
import http.ErrorResult
import http.HttpRequestData
import http.JsonBody
import http.ResultCallback
import com.auth0.android.request.internal.GsonProvider
import com.dieam.reactnativepushnotification.modules.RNPushNotificationListenerService
import com.facebook.imagepipeline.producers.y_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import transport.HttpClient
import service.ServiceInstance
import concurrent.CampaignManager
import support.LocaleManager
import org.json.JSONException
import org.json.JSONObject
import paypal.appswitch.CancelOnCompleteContinuation
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.lang.Runnable
import com.android.volley.Request
import provider.ClientProvider

/**
 * Calling a method whose cast does not match what target holds throws ClassCastException.
 */
class ClientHelper : Factory<Any> {
  constructor() {}
  constructor(target: Any?) {
    this.target = target
  }
  /**
   * Code 5 gives an empty list for findByClass, code 7 an HttpClient for postRequest, and any
   * other value the encoded info string.
   */
  constructor(i: Int) {
    when (i) {
      5 -> this.target = ArrayList<ServiceEntry>()
      7 -> this.target = HttpClient(4)
      else -> {
        // URL-safe Base64 JSON describing the Auth0 SDK name, version and Android environment
        TextUtils.isEmpty("Auth0.Android")
        TextUtils.isEmpty("2.8.0")
        // Only the SDK level goes into env, for example "android" to "33", and the map is wrapped
        // read-only before nesting under "env".
        val env = HashMap<String, String?>()
        env["android"] = Build.VERSION.SDK_INT.toString()
        if (!TextUtils.isEmpty(null)) {
          env["auth0.android"] = null
        }
        val unmodifiableEnv = Collections.unmodifiableMap(env)
        val info = HashMap<String, Any>()
        info["name"] = "Auth0.Android"
        info["version"] = "2.8.0"
        info["env"] = unmodifiableEnv
        // Compact JSON is UTF-8 encoded, then Base64 encoded with - and _ instead of + and / and
        // no line breaks.
        val json = GsonInstrumentation.toJson(GsonProvider.gson, info)
        val bytes = json.toByteArray(StandardCharsets.UTF_8)
        val encoded = Base64.encode(bytes, Base64.URL_SAFE or Base64.NO_WRAP)
        this.target = String(encoded, StandardCharsets.UTF_8)
      }
    }
  }

  /**
   * The first entry whose class equals or is a supertype of type wins, so list order settles
   * overlaps; null comes back when none match.
   */
  @Synchronized
  fun findByClass(type: Class<*>?): ServiceInstance? {
    val size = (this.target as ArrayList<ServiceEntry>).size
    for (i in 0 until size) {
      val entry = (this.target as ArrayList<ServiceEntry>)[i]
      if (entry.clazz.isAssignableFrom(type)) {
        return entry.instance
      }
    }
    return null
  }
  var target: Any? = null

  companion object {
    /**
     * Adds a random id when none is present, tags the bundle with the foreground state and with
     * userInteraction false, emits it to JavaScript, and then decides whether to show a system
     * notification. JavaScript events are skipped while no React instance is active.
     */
    fun handleNotification(helper: ClientHelper, context: ReactApplicationContext, bundle: Bundle) {
      if (bundle.getString("id") == null) {
        bundle.putString("id", SecureRandom().nextInt().toString())
      }
      val applicationContext = context.applicationContext as Application
      // The manifest's meta-data is the push config (app/cca/ui/ConfigStore's kind for it is not in the build).
      val application = (helper.target as RNPushNotificationListenerService).application
      val notificationHelper = NotificationHelper(applicationContext)
      val foreground = notificationHelper.isForeground
      bundle.putBoolean("foreground", foreground)
      bundle.putBoolean("userInteraction", false)
      // A bundle that fails JSON conversion is still emitted, with dataJSON null.
      var notificationStr: String?
      try {
        notificationStr = JSONObjectInstrumentation.toString(BundleJsonConverter.toJson(bundle))
      } catch (e: JSONException) {
        notificationStr = null
      }
      val params = Arguments.createMap()
      params.putString("dataJSON", notificationStr)
      if (context.hasActiveCatalystInstance()) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("remoteNotificationReceived", params)
      }
      var fetchResultStr: String?

      // Send remote fetch event
      if (bundle.getString("contentAvailable", "false").equals("true", ignoreCase = true)) {
        try {
          fetchResultStr = JSONObjectInstrumentation.toString(BundleJsonConverter.toJson(bundle))
        } catch (e: JSONException) {
          fetchResultStr = null
        }
        val fetchParams = Arguments.createMap()
        fetchParams.putString("dataJSON", fetchResultStr)
        if (context.hasActiveCatalystInstance()) {
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("remoteFetch", fetchParams)
        }
      }
      var notifyOnForeground = false
      // Any failure, including absent meta-data, leaves the flag false.
      try {
        notifyOnForeground = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA).metaData!!.getBoolean("com.dieam.reactnativepushnotification.notification_foreground", false)
      } catch (e: Exception) {
        LogInstrumentation.w("RNPushNotification", "Unable to find com.dieam.reactnativepushnotification.notification_foreground in manifest. Falling back to default")
      }
      // Shown in the background always, and in the foreground only when the flag is set; for
      // example, foreground true with the flag false shows nothing.
      if (notifyOnForeground || !foreground) {
        LogInstrumentation.v("RNPushNotification", "sendNotification: $bundle")
        notificationHelper.send(bundle)
      }
    }

    /**
     * Additional headers go in last, so one with the same key replaces a default while keeping
     * that key's original position.
     */
    fun buildHeaders(clientRequest: ClientRequest?, additionalHeaders: Map<String, String>): LinkedHashMap<String, String> {
      var customHeaders = linkedMapOf(
        "User-Agent" to "braintree/android/5.19.0"
      )
      if (clientRequest is ClientKeyRequest) {
        customHeaders["Client-Key"] = clientRequest.clientKey
      } else if (clientRequest is AuthorizationRequest) {
        customHeaders["Authorization"] = "Bearer " + clientRequest.bearerToken
      }
      customHeaders.putAll(additionalHeaders)
      return customHeaders
    }

    @Throws(AuthError::class)
    fun resolveUrl(path: String, configuration: PayPalConfiguration?): String {
      var url: String? = path
      if (!url!!.startsWith("http")) {
        if (configuration != null && configuration.baseUrl != null) {
          url = configuration.baseUrl + url
        } else {
          throw AuthError("Braintree HTTP request without configuration cannot have a relative path.", null)
        }
      }
      return url!!
    }

    /**
     * Returns false, meaning stop, for an ErrorRequest after sending its message to the callback;
     * true lets the request proceed.
     */
    fun checkForError(clientRequest: ClientRequest?, callback: ResultCallback?): Boolean {
      if (clientRequest is ErrorRequest) {
        if (callback != null) {
          callback.onResult(ErrorResult(AuthError(clientRequest.message, null)))
        }
        return false
      }
      return true
    }
  }

  /**
   * An explicit value wins. Otherwise the named string resource is looked up in the app package,
   * with formatArgs applied when given, and null is returned when the name is null or
   * getIdentifier returns 0.
   */
  fun getStringResource(value: String?, resourceName: String?, formatArgs: Array<String>?): String? {
    if (value != null) {
      return value
    }
    val targetContext = (this.target as RNPushNotificationListenerService).applicationContext
    val packageName = targetContext.packageName
    if (resourceName != null) {
      val id = targetContext.resources.getIdentifier(resourceName, "string", packageName)
      if (id != 0) {
        return if (formatArgs != null) {
          targetContext.resources.getString(id, *formatArgs)
        } else {
          targetContext.resources.getString(id)
        }
      }
    }
    return null
  }

  /**
   * Each failure reports through the callback and returns before anything is sent; with a null
   * callback, the failure goes unreported.
   */
  fun postRequest(path: String, data: String, configuration: PayPalConfiguration?, clientRequest: ClientRequest?, additionalHeaders: Map<String, String>, callback: CancelOnCompleteContinuation?) {
    var data = data
    if (!checkForError(clientRequest, callback)) {
      return
    }
    if (clientRequest is AuthorizationRequest) {
      // For authorization requests, data must parse as a JSON object, and authorizationFingerprint
      // is added or overwritten in it.
      try {
        val json = JSONObject(data)
        json.put("authorizationFingerprint", clientRequest.authorizationFingerprint)
        data = JSONObjectInstrumentation.toString(json)
      } catch (e: JSONException) {
        callback?.onResult(ErrorResult(e))
        return
      }
    }
    val resolvedPath: String
    resolvedPath = try {
      resolveUrl(path, configuration)
    } catch (e: AuthError) {
      callback?.onResult(ErrorResult(e))
      return
    }
    val postRequest = HttpRequestData(resolvedPath, JsonBody(data), buildHeaders(clientRequest, additionalHeaders))
    (this.target as HttpClient).submit(postRequest, callback)
  }

  override fun get(): Any {
    return ClientProvider((this.target as LocaleManager).context as Context)
  }

  /**
   * The request is marked delivered and tagged on the calling thread before the delivery task is
   * queued on the CampaignManager.
   */
  fun deliverResponse(request: Request<*>, editorHolder: EditorHolder, callback: Runnable) {
    request.markDelivered()
    request.addMarker("post-response")
    (this.target as CampaignManager).execute(y_2(request, editorHolder, callback, 9, false))
  }
}
