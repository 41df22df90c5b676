package com.garvatro.threeds

/** Environment the SDK talks to; mapped to the sessions and logger environments. */
enum class Environment {
    SANDBOX,
    PRODUCTION
}
