package com.garvatro.threeds.data.acs

/** How an OOB challenge is continued; [a] holds the wire value. */
enum class OOBContinue(val a: String) {
    ON_AUTOMATIC_COMPLETE("02")
}
