package com.garvatro.threeds.data.acs

/** The status of the OOB app reported in the extension; value is what it carries. */
enum class OOBAppStatus(val value: String) {
    STATUS_FAILED("02")
}
