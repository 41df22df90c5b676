/*
 * Handles failed initialisation: it logs the error, records its message and a fixed code of 500,
 * sends telemetry, still starts a campaign sync for cacheKey, then reports Failure to onFailure.
 */
package app.lorrovia.init

import app.telemetry.TelemetryEntry
import com.lorrovia.sdk.ubform.Logger
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ErrorReportAction(
    private val recorder: UbTelemetryRecorder,
    private val internal: LorroviaInternal,
    private val cacheKey: String,
    private val onFailure: InitCallback,
) {
    suspend operator fun invoke(
        updatedConfig: FlowCollector<*>,
        error: Throwable,
    ) {
        // Falls back to toString when localizedMessage is null, so the logged and recorded text is
        // never null.
        val errorMsg = error.localizedMessage ?: error.toString()
        Logger.logError(errorMsg)

        val errorMessage = TelemetryEntry("errM", errorMsg)
        val errorCode = TelemetryEntry("errC", "500")

        recorder.recordEntry(errorMessage)
        recorder.recordEntry(errorCode)
        recorder.send()
        internal.triggerCampaignsSync(cacheKey)
        // onFailure runs on the main dispatcher, and invoke suspends until it returns.
        withContext(Dispatchers.Main) {
            onFailure.invoke(Tracker.TrackerInitResult.Failure)
        }
    }
}
