/*
 * Runs caller blocks and turns any thrown Exception into a failed Result after reporting it. Both
 * capture methods share reportCrash, which logs the message and passes the exception through the
 * interceptors in list order. If an exception is left at the end, it launches a coroutine on the
 * reporter's scope that enqueues a report, increments the shared session counter and flushes
 * sessions once the count reaches five.
 */
package app.crash

import checkout.CrashSafeExecutor
import logging.CrashLogger
import kotlinx.coroutines.launch
import reporting.ReportHost

public class CrashReporter(private val reporter: ReportHost, private val interceptors: List<ErrorTransformer>, private val logger: CrashLogger?) : CrashSafeExecutor {

  override fun <T> capture(block: () -> T): Result<T> {
    return try {
      Result.success(block())
    } catch (error: Exception) {
      reportCrash(error)
      Result.failure(error)
    }
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T, S> captureWithHandler(arguments: () -> S, block: (S) -> T): Result<T> {
    return try {
      Result.success(block(arguments()) as T)
    } catch (error: Exception) {
      reportCrash(error)
      Result.failure(error)
    }
  }

  private fun reportCrash(exception: Exception) {
    logger?.logCheckoutCrash("Crash detected: ${exception.message}")

    // Each interceptor may replace the exception or drop it by returning null
    var ex: Exception? = exception
    // Once an interceptor returns null, the remaining interceptors are skipped.
    interceptors.forEach { interceptor ->
      ex = ex?.let { interceptor.transform(it) }
    }

    ex?.let {
      reporter.scope.launch {
        try {
          val report = com.bumptech.glide.d_2.w(it)

          reporter.helper.insertCrashReport(report) // Enqueue crash data

          val currentCount = reporter.sessionCount.incrementAndGet()
          CrashLogger.logCheckoutCrash("sessionReports: $currentCount")

          // Call flushSessions() if the count reaches the threshold
          if (currentCount >= 5) {
            reporter.flushSessions()
          }

        } catch (e: Exception) {
          CrashLogger.logCheckoutCrash("CheckoutCrashReporter: Failed to enqueue crash report: ${e.message}")
        }
      }
    }
  }

}
