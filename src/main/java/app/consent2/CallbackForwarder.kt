/*
 * Wraps a one-argument callback so that invoking it queues a CallbackTask on the shared services'
 * dispatcher instead of calling the callback directly. The mode fixed at construction decides how
 * the incoming value is cast and which task kind is sent.
 */
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import dispatch.CallbackTask

public class CallbackForwarder(
    public val dispatcher: ConsentSdkHolder,
    public val callback: Function1<*, *>,
    public val mode: Int
) : bt.q_2(1), Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (mode) {
            // Mode 0 expects a Throwable and sends kind 14; every other mode expects TCFData and
            // sends kind 16, so a value of the wrong type throws ClassCastException.
            0 -> {
                val error = value as Throwable
                dispatcher.sharedServices.dispatcher().execute(CallbackTask(14, callback, error))
                return Unit
            }
            else -> {
                val data = value as TCFData
                dispatcher.sharedServices.dispatcher().execute(CallbackTask(16, callback, data))
                return Unit
            }
        }
    }
}
