package com.garvatro.threeds.data.acs

/** A field of a message extension's data object; key (also read as a) is its JSON name. */
enum class MessageExtensionField(val key: String) {
    CHALLENGE_DATA("challengeData"),
    ADD_DATA("additionalData"),
    VERSION("version");

    val a: String get() = key
}
