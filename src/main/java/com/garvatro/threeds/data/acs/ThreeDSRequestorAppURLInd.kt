package com.garvatro.threeds.data.acs

/** The requestor app URL indicator of the bridging extension's additional data; a is its value there. */
enum class ThreeDSRequestorAppURLInd(val a: String) {
    UNABLE_TO_DECODE("03")
}
