package com.garvatro.threeds.data.acs

/** Whether the device can open the OOB app by its URL; value is what the extension carries. */
enum class OOBAppUrlIndicator(val value: String) {
    SUPPORTED("01"),
    NOT_SUPPORTED_BY_DEVICE("02")
}
