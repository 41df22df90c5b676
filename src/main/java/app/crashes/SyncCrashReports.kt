/*
 * Forwards stored crash reports to the event logger and then removes them. Each report becomes one
 * ERROR-level MessageEvent whose cause is a RuntimeException carrying the report's class and
 * message, with a stack trace rebuilt from the stored text. All events go out in a single logEvent
 * call on the helper's secondary member. Only after that call returns are the reports deleted from
 * the tertiary store by id, and the count of ids is returned.
 */
package app.crashes

import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel

import logging.CrashLogger

class SyncCrashReports(
    private val database: MultiRoleHelper,
    private val reports: List<CrashReportRecord>,
) {
    /**
     * Returns the number of ids passed to the delete, not a count read back from the store; an
     * empty list logs no events, deletes nothing and returns 0.
     */
    suspend operator fun invoke(): Int {
        CrashLogger.logCheckoutCrash("SqlCheckoutCrashRepository syncing...")

        database.secondary.eventLogger
            .logEvent(
                *reports.map { report ->
                    MessageEvent(
                        monitoringLevel = MonitoringLevel.ERROR,
                        typeIdentifier = "crash_detected",
                        message = report.message,
                        cause =
                            RuntimeException("${report.exceptionClass}: ${report.exceptionMessage ?: "No exception message"}")
                                .apply {
                                    // Lines in which the regex finds nothing are dropped; group 1
                                    // holds the class path ending in the method name, and group 2
                                    // holds the source part that the when below sorts.
                                    val elements =
                                        report.stackTrace
                                            .lineSequence()
                                            .mapNotNull { line ->
                                                CrashReportRecord.stackTraceRegex.find(line)
                                            }
                                            .mapNotNull {
                                                val declaringClassPath = it.groupValues[1]
                                                val fileNameWithColon = it.groupValues[2]
                                                // Splits at the last dot, so com.example.Foo.bar
                                                // gives class com.example.Foo and method bar; a path
                                                // with no dot cannot be split and its line is
                                                // skipped.
                                                val lastDot = declaringClassPath.lastIndexOf('.')
                                                if (lastDot == -1) {
                                                    return@mapNotNull null
                                                }
                                                val declaringClass = declaringClassPath.substring(0, lastDot)
                                                val methodName = declaringClassPath.substring(lastDot + 1)
                                                // Unknown Source maps to no file and line -1, and
                                                // Native Method maps to line -2, which
                                                // StackTraceElement reports as a native method.
                                                when (fileNameWithColon) {
                                                    "Unknown Source" ->
                                                        StackTraceElement(declaringClass, methodName, null, -1)
                                                    "Native Method" ->
                                                        StackTraceElement(declaringClass, methodName, null, -2)
                                                    else -> {
                                                        val colon = fileNameWithColon.lastIndexOf(':')
                                                        if (colon > -1) {
                                                            val fileName = fileNameWithColon.substring(0, colon)
                                                            val lineNumber =
                                                                fileNameWithColon
                                                                    .substring(colon + 1)
                                                                    .toIntOrNull() ?: -1

                                                            StackTraceElement(declaringClass, methodName, fileName, lineNumber)
                                                        } else {
                                                            StackTraceElement(declaringClass, methodName, fileNameWithColon, -1)
                                                        }
                                                    }
                                                }
                                            }
                                            .toList()
                                            .toTypedArray()
                                    // Keep the exception's own stack trace when nothing could be parsed.
                                    if (elements.isNotEmpty()) {
                                        stackTrace = elements
                                    }
                                },
                        properties = database.secondary.metadata,
                    ).also { event ->
                        if (database.secondary.debugLogger != null) {
                            CrashLogger.logCheckoutCrash("MessageEvent: $event")
                        }
                    }
                }.toTypedArray(),
            )

        // The delete runs after logEvent, so a throw from logEvent leaves the reports stored for a
        // later sync.
        val ids = reports.map { it.id }
        database.tertiary.deleteByIds(ids)

        return ids.size
    }
}
