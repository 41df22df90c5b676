package com.garvatro.threeds.data.acs

/** Whether the SDK can open the OOB app by its URL; [a] holds the wire value. */
enum class OOBAppUrlIndicator(val a: String) {
    SUPPORTED("01"),
    NOT_SUPPORTED_BY_DEVICE("02")
}
