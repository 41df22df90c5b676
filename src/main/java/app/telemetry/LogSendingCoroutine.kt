/*
 * Turns each JSON report into its string form, in list order, and hands the strings with the
 * telemetry database to an ActionDispatcher built with code 0, run through a database flow.
 */
package app.telemetry

import app.core.ActionDispatcher
import app.core.TelemetryDatabase

import app.util.BridgeUtils

import org.json.JSONObject

import app.flow.m0_2

internal suspend fun LogSendingCoroutine(logHolder: TelemetryDatabase, reports: List<JSONObject>) {
    val param = ArrayList<String>(reports.size)
    for (report in reports) {
        param.add(report.toString())
    }
    m0_2.f(BridgeUtils.createDatabaseFlow(logHolder.database, ActionDispatcher(
        0,
        param,
        logHolder
    )))
}
