/*
 * A telemetry entry holding one boolean under a key, tagged with the PROPERTY flag.
 */
package app.telemetry

internal class BooleanProperty(key: String, value: Boolean) :
    TelemetryEntry(key, value, TrackingFlags.PROPERTY)
