package com.garsatia.core.model

/**
 * TimezoneInfo represents how the internal clock of the user's device is set.
 *
 * @param timeOffset the offset in hours from UTC for the user's device.
 * @param timeZone the timezone in the following format "Europe/London" for the user's device.
 */
data class TimezoneInfo(
    val timeOffset: Int?,
    val timeZone: String?
)
