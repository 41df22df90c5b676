/*
 * Creates the standalone 3DS service. When the configuration has a context, it starts the logger
 * and, once per instance, builds a crash-reporting core backed by a SQLite database, then stores
 * it atomically. StandaloneServiceInitialiser does the actual setup. When a core exists, that call
 * runs inside the core's capture, and a capture failure becomes an E1011 error. Without a core,
 * the initialiser runs directly.
 */
package com.garvatro.threeds.standalone

import com.bumptech.glide.c_2
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.standalone.api.ThreeDS2Service
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import checkout.CheckoutCrashConfig
import crashreporter.ServiceCore
import database.CrashDatabase
import driver.DriverCallback
import driver.SqliteDriver
import handler.CrashHandler
import logging.CrashLogger
import app.cash.sqldelight.db.AfterVersion
import reporter.CheckoutCrashReporter
import reporting.CrashReportSender
import repository.CrashReportRepository
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class Standalone3DSService(@JvmField internal val environment: Environment = Environment.PRODUCTION) {

    /**
     * Stays null until initialize runs with a non-null context; nothing here clears it, so later
     * calls reuse the stored core.
     */
    @JvmField
    internal val serviceReference = AtomicReference<ServiceCore?>()

    @Suppress("UNCHECKED_CAST")
    fun initialize(threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration): StandaloneResult<ThreeDS2Service, AuthenticationError> {
        val context = threeDS2ServiceConfiguration.context
        if (context != null) {
            // Runs on every call that has a context, even when a core already exists.
            Checkout3DSLogger.initialize(context, environment, "3ds-android-sdk-standalone")
            if (serviceReference.get() == null) {
                val environmentName = environment.toString()
                val coreSDKConfiguration = CheckoutCrashConfig(environmentName)
                // SupervisorJob keeps one failed child coroutine from cancelling the others in
                // this scope.
                val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
                val logger = CrashLogger()
                val openHelper = FrameworkSQLiteOpenHelperFactory().create(
                    Configuration(
                        context,
                        "checkout-crash.db",
                        DriverCallback(*arrayOf<AfterVersion>()),
                        false,
                        false
                    )
                )
                val driver = SqliteDriver(openHelper, null, 20)
                val database = CrashDatabase(driver)
                val crashReportSender = CrashReportSender(context, environmentName, logger)
                val repository = CrashReportRepository(scope, crashReportSender, database, logger)
                val crashHandler = CrashHandler(scope, repository, logger)
                // A second CrashLogger becomes the debug logger only when c_2.E(context) returns
                // true; otherwise it is null.
                val debugLogger = if (c_2.E(context)) CrashLogger() else null
                val newServiceCore = CheckoutCrashReporter(crashHandler, emptyList(), debugLogger)
                // If another thread stored a core first, compareAndSet fails and the loop breaks,
                // keeping that core and dropping this one; it retries only while the reference
                // still reads null.
                while (!serviceReference.compareAndSet(null, newServiceCore)) {
                    if (serviceReference.get() != null) break
                }
            }
        }
        val initialiser = StandaloneServiceInitialiser(context, this, threeDS2ServiceConfiguration)

        // Example: a first call with a null context leaves the reference null, so the initialiser
        // runs uncaptured; a call after a successful setup goes through capture.
        return serviceReference.get()?.let {
            it.capture { initialiser.invoke() as StandaloneResult<ThreeDS2Service, AuthenticationError> }.getOrElse {
                val errorReport = AuthenticationError(
                    AuthenticationErrorType.InternalError,
                    AuthenticationProcessErrorCode.E1011_sdk_not_initialised.code,
                    "SDK Not Initialised"
                )
                StandaloneResult.Failure(errorReport)
            }
        } ?: initialiser.invoke() as StandaloneResult<ThreeDS2Service, AuthenticationError>
    }

    companion object {
        /**
         * Kept on the companion, so all instances share one flag; deactivateCurrentSession only
         * clears it.
         */
        internal var hasActiveSession = false

        fun deactivateCurrentSession() {
            hasActiveSession = false
        }
    }
}
