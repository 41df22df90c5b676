package com.garvatro.threeds.data.acs

/** Masking of the challenge data entry, from the bridging extension's challenge data; [a] holds the wire value. */
enum class ChallengeDataMasking(val a: String) {
    FULL_MASKING("Y")
}
