package com.garvatro.threeds.data.acs

/** Message extensions the SDK reads or sends: [a] the name, [b] the id. */
enum class MessageExtensionType(val a: String, val b: String) {
    BRIDGING("Bridging Message Extension", "A000000802-004")
}
