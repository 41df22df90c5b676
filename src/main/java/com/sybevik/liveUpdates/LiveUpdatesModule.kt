/*
 * Forwards live-update calls from JavaScript, registered under the module name "PAYGLiveUpdates",
 * to a LiveUpdateNotifier built from the React context. startActivity sends a full set of string
 * fields, updateActivity sends only the fields the caller supplied, and endActivity cancels
 * notification 1001. Every method catches exceptions and only logs them through
 * LogInstrumentation, and none takes a callback or promise, so JavaScript never learns whether a
 * call failed.
 */
package com.sybevik.liveUpdates

import app.notification.LiveUpdateNotifier
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

@Instrumented
class LiveUpdatesModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "LiveUpdatesModule"

    }
    /**
     * One notifier per module instance, shared by all three bridge methods.
     */
    private val notificationManager = LiveUpdateNotifier(reactContext)
    override fun getName(): String = "PAYGLiveUpdates"


    @ReactMethod
    fun startActivity(params: ReadableMap) {
        // Each string field falls back to "" when getString yields null, so updateNotification
        // always receives non-null strings.
        val toc = params.getString("TOC") ?: ""
        val product = params.getString("product") ?: ""
        val title = params.getString("title") ?: ""
        val body = params.getString("body") ?: ""
        val callToActionLabel = params.getString("callToActionLabel") ?: ""
        val status = params.getString("status") ?: ""
        // Progress defaults to 0.0 when the key is absent; a value such as 0.5 triggers the
        // follow-up patch below, while 0 or a missing key does not.
        val progress = if (params.hasKey("progress")) params.getDouble("progress") else 0.0
        val modeOfTravel = params.getString("modeOfTravel") ?: ""
        val startDate = params.getString("startDate") ?: ""

        try {
            // Arguments are positional and body comes before title, so this order must stay
            // aligned with updateNotification's parameter list.
            notificationManager.updateNotification(toc, product, body, title, callToActionLabel, status, modeOfTravel, startDate)
            if (progress > 0.0) {
                notificationManager.patchNotification(null, null, null, null, null, null)
            }
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Error starting live updates",e)
        }
    }

    @ReactMethod
    fun updateActivity(updates: ReadableMap) {
        try {
            // Omitted keys become null here, unlike startActivity, where a missing value becomes
            // "".
            val title = if (updates.hasKey("title")) updates.getString("title") else null
            val body = if (updates.hasKey("body")) updates.getString("body") else null
            val callToActionLabel = if (updates.hasKey("callToActionLabel")) updates.getString("callToActionLabel") else null
            val status = if (updates.hasKey("status")) updates.getString("status") else null
            val progress = if (updates.hasKey("progress")) updates.getDouble("progress") else null
            val modeOfTravel = if (updates.hasKey("modeOfTravel")) updates.getString("modeOfTravel") else null
            val startDate = if (updates.hasKey("startDate")) updates.getString("startDate") else null


            // Named arguments keep the mapping explicit: the JS "callToActionLabel" field is passed
            // as callToAction.
            notificationManager.patchNotification(title = title, callToAction = callToActionLabel, status = status, body = body, modeOfTravel = modeOfTravel, startDate = startDate)
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Error updating activity",e)
        }
    }

    @ReactMethod
    fun endActivity() {
        try {
            // Cancels by the fixed id 1001 on the notifier's own manager, so no other notification
            // id is affected.
            notificationManager.notificationManager.cancel(1001)
        } catch (e: Exception) {
            LogInstrumentation.e(TAG, "Error ending activity", e)
        }
    }
}
