package com.garvatro.threeds.sessions.domain.model

/** Challenge interfaces the SDK supports. */
enum class SdkInterfaceType {
    NATIVE, HTML, BOTH
}
