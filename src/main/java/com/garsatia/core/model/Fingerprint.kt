package com.garsatia.core.model

/**
 * What the SDK can tell about the device it runs on. Sent as the "android" part of a fingerprint
 * payload.
 */
class Fingerprint internal constructor(
    internal val deviceProperties: DeviceProperties,
    internal val deviceInfo: DeviceInfo,
    internal val carrierInfo: CarrierInfo?,
    val screenInfo: ScreenInfo,
    val timezoneInfo: TimezoneInfo,
    val language: String
)
