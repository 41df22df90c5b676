/*
 * Runs as a coroutine block that observes the campaign repository for the campaign manager's app
 * id. Upstream failures go through catch to AnalyticsEvent, and each emitted value goes to
 * TelemetryStarter. Both handlers share the same recorder, internal instance, app id and callback.
 */
package app.lorrovia.init

import android.content.Context
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow

/**
 * Collects the flow for the stored id, passing failures and results to their handlers.
 */
class FormLoadJob(
    val internal: LorroviaInternal,
    val recorder: UbTelemetryRecorder,
    val appId: String,
    val callback: TelemetryHolder?,
    val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The double-bang throws NullPointerException when d() returns null.
        val campaignManager = internal.d()!!
        // With no app id the flow is empty, so collect returns at once and neither handler runs.
        val flow = campaignManager.appId?.let {
            campaignManager.repository.observe(it)
        } ?: emptyFlow()

        val errHandler = AnalyticsEvent(recorder, internal, appId, callback)
        val collector = flow.catch(errHandler)

        val successHandler = TelemetryStarter(recorder, internal, context, appId, callback)
        collector.collect(successHandler)
    }
}
