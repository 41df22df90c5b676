package com.garvatro.threeds.data.acs

/** How the challenge entry is masked (bridging extension challenge data); a is its value there. */
enum class ChallengeDataMasking(val a: String) {
    FULL_MASKING("Y")
}
