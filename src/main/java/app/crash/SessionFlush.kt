package app.crash

import reporting.ReportHost

/**
 * Flushes the sessions collected by the given reporter.
 * @param reporter Responsible for flushing session data.
 */
public suspend fun flushReporterSessions(reporter: ReportHost) {
  // Nothing is caught here, so flush exceptions reach the caller.
  reporter.flushSessions()
}
