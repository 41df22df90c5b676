package com.garvatro.threeds.data.acs

/** A message extension the SDK reads or writes: a is its name, b its id. */
enum class MessageExtensionType(val a: String, val b: String) {
    BRIDGING("Bridging Message Extension", "A000000802-004")
}
