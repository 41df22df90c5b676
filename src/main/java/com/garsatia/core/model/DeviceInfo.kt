/*
 * Groups a device's hardware and platform identifiers; every field is nullable and read-only.
 */
package com.garsatia.core.model

internal data class DeviceInfo(val bluetoothMAC: String?, val wifiMAC: String?, val imei: String?, val imsi: String?, val androidId: String?)
