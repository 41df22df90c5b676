package logging

import app.errors.MessageException
import app.errors.WrappedException

/** Logger of the consent SDK: [ConsoleLogger] writes to the console, callers pass it around as nullable. */
interface Logger2 {
    fun debug(throwable: Exception?, message: String)

    fun error(message: String, exception: Throwable?)

    fun warn(message: String, exception: MessageException?)

    fun logError(error: WrappedException)
}
