package com.garvatro.threeds.data.acs

/** Whether a masked challenge entry may be shown in clear (bridging extension challenge data); a is its value there. */
enum class ChallengeDataEntryToggle(val a: String) {
    DISPLAY_TOGGLE("Y")
}
