/*
 * Serves as a flow catch handler. It records the failure's message and a 500 error code on the
 * recorder, then closes the recording with e(). Next it calls LorroviaInternal.a with the app
 * info's c value, and finally runs ErrorReporter on the main dispatcher with the form callback.
 */
package app.lorrovia.init

import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import errors.ValidationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.telemetry.TelemetryEntry

class ErrorTelemetryJob(
    val recorder: UbTelemetryRecorder,
    val internal: LorroviaInternal,
    val callback: FormCallback?
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<*>, throwable: Throwable) {
        // A ValidationException reports its own reason; any other throwable reports its localized
        // message, which may be null.
        if (throwable is ValidationException) {
            recorder.a(TelemetryEntry("errM", throwable.reason))
        } else {
            recorder.a(TelemetryEntry("errM", throwable.localizedMessage))
        }
        recorder.a(TelemetryEntry("errC", "500"))
        recorder.e()

        LorroviaInternal.a(internal, internal.b().c)

        withContext(
            Dispatchers.Main,
            ErrorReporter(formCallback = callback)
        )
    }
}
