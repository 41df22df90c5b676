package threeds.internal

import android.os.Build
import app.shared.ValueHolder

internal class EmulatorFingerprintCheck(private val state: ChallengeLauncher) {
    fun check() {
        // Throws ClassCastException unless config is a ValueHolder whose value is a List of
        // Strings.
        val fingerprints = (state.environmentChecksProtocol.config as ValueHolder).value as List<*>
        // True when any entry is a substring of Build.FINGERPRINT. An empty list gives false.
        state.isFinished = fingerprints.any { Build.FINGERPRINT.contains(it as String) }
    }
}
