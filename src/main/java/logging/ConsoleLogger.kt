/*
 * Filters calls by the configured LogLevel and writes each message that passes as one line through
 * PlatformBridge. The line carries a tag and the level name, plus the cause when one is given.
 * logError unwraps a WrappedException and sends its cause through error.
 */
package logging

import app.config.LogLevel
import app.errors.MessageException
import app.errors.WrappedException
import app.net.PlatformBridge

/** Console implementation of [Logger2] interface. */
class ConsoleLogger internal constructor(
    private val level: LogLevel,
    private val writer: PlatformBridge
) : Logger2 {

    companion object {
        fun createCustomPrintWriter() = PlatformBridge()
    }

    override fun debug(throwable: Exception?, message: String) {
        // Debug output appears only when the configured level is exactly DEBUG.
        if (level == LogLevel.DEBUG) print(LogLevel.DEBUG, message, throwable)
    }

    override fun error(message: String, exception: Throwable?) {
        // The ordinal comparison means the levels that pass depend on the declaration order of
        // LogLevel.
        if (level.ordinal >= LogLevel.ERROR.ordinal) {
            print(LogLevel.ERROR, message, exception)
        }
    }

    override fun warn(message: String, exception: MessageException?) {
        if (level.ordinal >= LogLevel.WARNING.ordinal) {
            print(LogLevel.WARNING, message, exception)
        }
    }

    private fun print(level: LogLevel, message: String, exception: Throwable?) {
        // With a null exception, ?.let yields null and orEmpty adds nothing, so the line ends at
        // the message.
        writer.writeLine(
            "[USERCENTRICS][${level.name}] $message" +
                exception?.let {
                    " | cause: ${ns.d_2.b(it)}"
                }.orEmpty()
        )
    }

    override fun logError(error: WrappedException) {
        val cause = error.cause
        // The cause's own message becomes the logged text, and the cause is attached as well.
        this.error(cause.message, cause)
    }
}
