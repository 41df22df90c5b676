package com.norlalia.geofencing

import android.content.Intent
import com.facebook.react.bridge.Arguments
import kb.HeadlessTaskConfig
import ya.StandaloneService

class GeofenceHeadlessJS : StandaloneService() {
    override fun getTaskConfig(intent: Intent?): HeadlessTaskConfig? {
        // No task config is produced when the intent or its extras are null; otherwise every extra
        // becomes a task argument. The task is not retried (the config's default retry policy).
        return intent?.extras?.let {
            HeadlessTaskConfig(
                HEADLESS_TASK_NAME,
                Arguments.fromBundle(it),
                TIMEOUT_INTERVAL,
                true
            )
        }
    }

    companion object {
        private const val HEADLESS_TASK_NAME: String = "onGeofenceTransition"
        private const val TIMEOUT_INTERVAL: Long = 10000
    }
}
