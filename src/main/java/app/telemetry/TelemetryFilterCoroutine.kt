/*
 * Reads the telemetry flag bitmask from form config and prunes recorded telemetry to match. A zero
 * mask clears the recorders and deletes stored telemetry rows; otherwise keys a, n and d are
 * removed per recorder when their bits are off.
 */
package app.telemetry

import app.config.FormConfig

import app.core.TelemetryDbAction

import app.util.BridgeUtils

import com.lorrovia.sdk.ubform.sdk.form.model.VariableName

import app.flow.m0_2

internal suspend fun TelemetryFilterCoroutine(
    holder: TelemetryManager,
    formSource: FormConfig,
    flowSource: FormConfig
) {
    // Falls back to NO_TRACKING when config gives no value, passing platform android with the
    // lookup.
    holder.flags = formSource.fetch(
        VariableName.TELEMETRY,
        TrackingFlags.NO_TRACKING.value,
        mapOf(Pair("platform", ("android")))
    )

    // Because the recorders are cleared here, the loop below does nothing in this case.
    if (holder.flags == 0) {
        holder.recorders.clear()
        holder.logHolder?.run {
            m0_2.f(
                BridgeUtils.createDatabaseFlow(
                    this.database,
                    TelemetryDbAction.deleteAction
                )
            )
        }
    }

    holder.recorders.forEach {
        val flags = holder.flags
        val methodDisabled = (flags and TrackingFlags.METHOD.value) != TrackingFlags.METHOD.value
        val jsonObj = it.b
        // Key a is removed only when both METHOD and PROPERTY are off; for example, flags with
        // only PROPERTY set keep it.
        if (methodDisabled &&
            ((flags and TrackingFlags.PROPERTY.value) != TrackingFlags.PROPERTY.value)
        ) {
            jsonObj.remove(("a"))
        }
        if ((flags and TrackingFlags.NETWORK.value) != TrackingFlags.NETWORK.value) {
            jsonObj.remove(("n"))
        }
        if ((flags and TrackingFlags.MEMORY.value) != TrackingFlags.MEMORY.value) {
            jsonObj.remove(("d"))
        }
    }
}
