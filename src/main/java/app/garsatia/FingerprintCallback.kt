/*
 * Logs the outcome of a fingerprint tracking request at error level, on success and on failure
 * alike.
 */
package app.garsatia

import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.GarsatiaError

class FingerprintCallback : GarsatiaRequestCallback() {
    override fun success() {
        LogInstrumentation.e("Garsatia Request Success", "trackFingerprint")
    }

    override fun failure(error: GarsatiaError) {
        // A failure without a message logs nothing.
        error.message?.let { LogInstrumentation.e("Garsatia Request Error", it) }
    }
}
