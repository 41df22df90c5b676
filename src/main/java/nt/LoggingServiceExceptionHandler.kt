package nt

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Exception handler of the event logger's coroutine scope: a failure while sending events is
 * written to Logcat and goes no further, so logging never brings down the app.
 */
object LoggingServiceExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("Cko-Logger", "Sending log events failed", exception)
    }
}
