package com.garvatro.threeds.domain.model

/**
 * Device and configuration warnings reported by the service. The device ids, texts and levels
 * are the EMV 3DS security warnings SW01-SW04; the two app URL warnings are the SDK's own.
 */
enum class Warning(val id: String, val message: String, val severity: Severity) {
    DeviceRooted("SW01", "The device is jailbroken.", Severity.HIGH),
    IntegrityTampered("SW02", "The integrity of the SDK has been tampered.", Severity.HIGH),
    EmulatorUsed("SW03", "An emulator is being used to run the App.", Severity.HIGH),
    DebuggerAttached("SW04", "A debugger is attached to the App.", Severity.MEDIUM),
    AppUrlTooLong("APP_URL_TOO_LONG", "The app URL is too long.", Severity.LOW),
    AppUrlNotValid("APP_URL_NOT_VALID", "The app URL is not valid.", Severity.LOW)
}
