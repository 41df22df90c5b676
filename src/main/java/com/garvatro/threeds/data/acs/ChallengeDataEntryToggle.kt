package com.garvatro.threeds.data.acs

/** Whether a masked entry offers a show/hide toggle, from the bridging extension's challenge data; [a] holds the wire value. */
enum class ChallengeDataEntryToggle(val a: String) {
    DISPLAY_TOGGLE("Y")
}
