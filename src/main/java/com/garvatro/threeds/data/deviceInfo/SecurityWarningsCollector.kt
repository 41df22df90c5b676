/*
 * Collects security warnings for the device. It first waits for the environment checks to
 * initialise. It then turns the root, tamper, emulator and debugger flags, plus the two app URL
 * flags, into Warning values, and returns them with whether the checks initialised in time.
 */
package com.garvatro.threeds.data.deviceInfo

import com.garvatro.threeds.domain.model.Warning
import threeds.internal.AppUrlHolder
import threeds.internal.ChallengeLauncher
import threeds.PlatformVersionChecker
import threeds.internal.SecurityWarningsResult

internal class SecurityWarningsCollector(
    private val environmentChecksManager: ChallengeLauncher,
    private val platformVersionChecker: PlatformVersionChecker,
    private val appUrlChecker: AppUrlHolder
) {

    fun collectWarnings(timeoutMillis: Long = -1L): SecurityWarningsResult {
        val warnings = mutableListOf<Warning>()
        // The flags below are read only after this wait returns. The boolean is passed on so the
        // caller knows whether the warning list rests on finished checks.
        val areChecksSuccessful = environmentChecksManager.awaitChecksInitialization(timeoutMillis)

        // Each flag adds at most one warning, so the list holds between zero and six entries.
        if (environmentChecksManager.isRooted) warnings.add(Warning.DeviceRooted)
        if (environmentChecksManager.isPotentiallyTampered) warnings.add(Warning.IntegrityTampered)
        if (environmentChecksManager.isLikelyEmulator) warnings.add(Warning.EmulatorUsed)
        if (environmentChecksManager.areDebuggersInvalid) warnings.add(Warning.DebuggerAttached)

        if (appUrlChecker.appUrl.urlTooLong) warnings.add(Warning.AppUrlTooLong)
        if (appUrlChecker.appUrl.urlInvalid) warnings.add(Warning.AppUrlNotValid)

        return SecurityWarningsResult(warnings, areChecksSuccessful)
    }

    companion object {
        internal const val ENVIRONMENT_CHECKS_TIMEOUT = 2_000L
    }
}
