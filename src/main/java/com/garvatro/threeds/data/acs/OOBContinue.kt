package com.garvatro.threeds.data.acs

/** How an OOB challenge continues; value is what the extension carries. */
enum class OOBContinue(val value: String) {
    ON_AUTOMATIC_COMPLETE("01")
}
