/*
 * Tests CrashReporter against a ReportHost built on a real SQLite file, so each captured exception
 * goes through CrashReportRepository into CrashDatabase. Every call to host() opens the same
 * database file, which lets one host read what another host stored. capture and captureWithHandler
 * return a Result: a thrown exception comes back as the failure. The host's sessionCount and the
 * stored rows show whether a report was made.
 */
package app.crash

import android.app.Application
import app.crashes.SelectAllCrashReports
import database.CrashDatabase
import driver.DriverCallback
import driver.SqliteDriver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import logging.CrashLogger
import app.cash.sqldelight.db.AfterVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reporting.CrashReportSender
import reporting.ReportHost
import repository.CrashReportRepository
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

/** The SDK's crash reporter: an Exception becomes a failed Result and is reported unless an interceptor drops it. */
@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Wires the reporting chain by hand, with one CrashLogger shared by sender, repository and
     * host. The Unconfined dispatcher starts the repository's coroutines on the calling thread
     * rather than on a pool thread.
     */
    private fun host(): ReportHost {
        val logger = CrashLogger()
        // The fixed file name means every host in a test opens the same database, and the empty
        // AfterVersion array passes no callbacks to DriverCallback.
        val helper = FrameworkSQLiteOpenHelperFactory().create(Configuration(context, "checkout-crash.db", DriverCallback(*arrayOf<AfterVersion>()), false, false))
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val repository = CrashReportRepository(scope, CrashReportSender(context, "SANDBOX", logger), CrashDatabase(SqliteDriver(helper, null, 20)), logger)
        return ReportHost(scope, repository, logger)
    }

    @Test
    fun anExceptionIsCapturedAndReported() {
        val host = host()
        val failure = IllegalStateException("boom")
        // The block throws, so the Result holds that same exception instance rather than a
        // wrapper, and the report counts once towards sessionCount.
        val result = CrashReporter(host, emptyList(), null).capture<String> { throw failure }
        assertSame(failure, result.exceptionOrNull())
        assertEquals(1, host.sessionCount.get())
        // A block that returns normally gives a success Result, whose value is passed through
        // unchanged.
        assertEquals("ok", CrashReporter(host, emptyList(), null).capture { "ok" }.getOrThrow())
    }

    @Test
    fun anInterceptorCanDropTheReport() {
        val host = host()
        // The interceptor turns every error into null, which drops the report. The handler divides
        // its input 2 by zero, so the ArithmeticException still comes back as the failure while
        // sessionCount stays 0.
        val result = CrashReporter(host, listOf(ErrorTransformer { null }), null).captureWithHandler({ 2 }) { n: Int -> n / 0 }
        assertTrue(result.exceptionOrNull() is ArithmeticException)
        assertEquals(0, host.sessionCount.get())
    }

    @Test
    fun aReportOutlivesTheReporterInTheDatabase() {
        val first = host()
        CrashReporter(first, emptyList(), null).capture<String> { throw IllegalStateException("kept") }
        // Closing the first host's driver ends its connection before a second host opens the same
        // file, so the read below goes through a new connection.
        first.helper.database.driver.close()

        // SelectAllCrashReports reads every stored row through the second host's helper.
        val stored = runBlocking { SelectAllCrashReports(host().helper)() }
        assertEquals(listOf("java.lang.IllegalStateException"), stored.map { it.exceptionClass })
        assertEquals("kept", stored.single().exceptionMessage)
        // The exception was created inside this test, so its stored stack trace names this class.
        assertTrue(stored.single().stackTrace.contains("CrashReporterTest"))
    }

    @Test
    fun theFifthReportFlushesTheStore() {
        val host = host()
        // Five captures on one host: afterwards sessionCount is back at 0 and the table is empty,
        // so the fifth report flushes the store.
        repeat(5) { n -> CrashReporter(host, emptyList(), null).capture<Unit> { throw RuntimeException("crash $n") } }
        assertEquals(0, host.sessionCount.get())
        assertEquals(emptyList<Any>(), runBlocking { SelectAllCrashReports(host.helper)() })
    }
}
