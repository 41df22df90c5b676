/*
 * Sets isLikelyEmulator when Build.FINGERPRINT contains any configured substring; an empty list
 * gives false.
 */
package threeds.internal

import android.os.Build

internal class EmulatorFingerprintCheck(private val state: ChallengeLauncher) {
    fun check() {
        val fingerprints = state.environmentChecksProtocol.value
        state.isLikelyEmulator = fingerprints.any { Build.FINGERPRINT.contains(it) }
    }
}
