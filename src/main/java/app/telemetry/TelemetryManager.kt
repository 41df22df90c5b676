/*
 * Holds telemetry state that the coroutines share: the recorders, the flag bitmask, app info and
 * the telemetry database. It also launches log sending on its scope.
 */
package app.telemetry

import app.core.TelemetryDatabase

import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class TelemetryManager(val scope: CoroutineScope, val mapper: AcsValidatorImpl) {
    val recorders: ArrayList<UbTelemetryRecorder> = ArrayList()
    /**
     * Starts with all tracking enabled until the config filter overwrites it.
     */
    var flags: Int = TrackingFlags.ALL.value
    var appInfo: AppInfo? = null
    var logHolder: TelemetryDatabase? = null

    fun sendNonEmptyLogs(logHolder: TelemetryDatabase, logs: List<JSONObject>) {
        // Empty JSON objects are dropped; if none remain, no coroutine is launched.
        val filteredList = logs.filter { it.length() > 0 }
        if (filteredList.isNotEmpty()) {
            scope.launch {
                LogSendingCoroutine(logHolder, filteredList)
            }
        }
    }
}
