package com.garvatro.threeds.domain.model

/** The 3DS component an error message names; [id] is its wire code. */
enum class ChallengeErrorComponent(val id: String) {
    THREEDS_SDK("C"),
    THREEDS_SERVER("S"),
    DIRECTORY_SERVER("D"),
    ACS("A")
}
