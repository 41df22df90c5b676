package app.telemetry

/**
 * One telemetry value under a key, tagged with the tracking flag that decides whether it is kept.
 */
open class TelemetryEntry(val key: String, val value: Any?, val flag: TrackingFlags)
