/*
 * Handles only ACTION_MY_PACKAGE_REPLACED: it starts the logger with the lazily built environment,
 * then clears the object from a_2.a(context), logging a Checkout3DSCacheException at error level
 * rather than throwing it.
 */
package com.garvatro.threeds.sec

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.a_2
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.Environment
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import core.Checkout3DSCacheException

/**
 * Intercepts the package replaced event to clear the SDK App ID.
 */
class PackageUpdateBroadcastReceiver : BroadcastReceiver() {

    /**
     * Built on first use, so broadcasts with other actions never fetch the environment.
     */
    private val environment: Environment by lazy { LazyProvider.getEnvironment() }

    override fun onReceive(context: Context, intent: Intent) {
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.action)) {
            return
        }
        try {
            // Runs before the clear so the catch branch below has a started logger.
            Checkout3DSLogger.initialize(context, environment, "3ds-android-sdk")
            a_2.a(context).clear()
        } catch (exception: Checkout3DSCacheException) {
            Checkout3DSLogger.logMessage(
                "Failed to clear SDK App ID after package update",
                MonitoringLevel.ERROR,
                exception,
            )
        }
    }
}
