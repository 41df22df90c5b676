/*
 * Runs a headless JavaScript task named onGeofenceTransition when this service receives an intent,
 * passing the intent's extras to JavaScript as a map.
 */
package com.norlalia.geofencing

import android.content.Intent
import com.facebook.react.bridge.Arguments
import kb.CampaignFlowAdapter
import com.facebook.react.jstasks.HeadlessJsTaskConfig
import com.facebook.react.HeadlessJsTaskService

class GeofenceHeadlessJS : HeadlessJsTaskService() {
    override fun getTaskConfig(intent: Intent?): HeadlessJsTaskConfig? {
        // An intent with no extras, or a null intent, yields null, so no task is started.
        return intent?.extras?.let {
            HeadlessJsTaskConfig(
                HEADLESS_TASK_NAME,
                Arguments.fromBundle(it),
                TIMEOUT_INTERVAL,
                true,
                CampaignFlowAdapter
            )
        }
    }

    companion object {
        private const val HEADLESS_TASK_NAME: String = "onGeofenceTransition"
        private const val TIMEOUT_INTERVAL: Long = 10000
    }
}
