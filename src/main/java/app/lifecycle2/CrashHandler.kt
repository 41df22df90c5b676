package app.lifecycle2

import app.targeting.AppEventType
import events.EventBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class CrashHandler(val reporter: CrashReporter) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {

        // report the crash and give the callback a moment before the process goes down
        runBlocking {
            reporter.callback?.invoke(EventBuilder().apply {
                add(AppEventType.APP_CRASH, "systemEvent")
            })
            // The crashing thread waits the full 500 ms even when no callback is set, because the
            // delay does not depend on it.
            delay(500L)
        }

        // hand over to the previously installed handler
        reporter.previousHandler?.uncaughtException(t, e)
    }
}
