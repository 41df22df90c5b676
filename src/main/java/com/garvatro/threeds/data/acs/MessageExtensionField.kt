package com.garvatro.threeds.data.acs

/** Top-level fields of the bridging message extension's data; [a] holds the JSON key. */
enum class MessageExtensionField(val a: String) {
    CHALLENGE_DATA("challengeData"),
    ADD_DATA("addData"),
    VERSION("version")
}
