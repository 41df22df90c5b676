/*
 * Reads the device id from a successful setup, stores it as the temporary customer id, starts
 * fingerprint tracking and hands the id to the bridge callback, or null if the result was null.
 */
package app.garsatia

import com.facebook.react.bridge.Callback
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.model.GarsatiaError

class SetupCallback(private val callback: Callback) : GarsatiaCallback<Any?>() {
    override fun success(result: Any?) {
        val sdk = result as GarsatiaSDK?
        val deviceId = sdk?.getDeviceId()
        sdk?.tempCustomerId = deviceId
        sdk?.trackFingerprint(FingerprintCallback())
        callback.invoke(deviceId)
    }

    /**
     * A failure only logs; the bridge callback is not invoked.
     */
    override fun failure(error: GarsatiaError) {
        error.message?.let { LogInstrumentation.e("Garsatia Setup Error", it) }
    }
}
