package com.garvatro.threeds.domain.model

/** Device and configuration warnings reported by the service. */
enum class Warning {
    DeviceRooted,
    IntegrityTampered,
    EmulatorUsed,
    DebuggerAttached,
    AppUrlTooLong,
    AppUrlNotValid
}
