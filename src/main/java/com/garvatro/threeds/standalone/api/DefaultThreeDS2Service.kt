/*
 * Exposes a transaction that was built elsewhere, together with a CrashReporter, through the
 * ThreeDS2Service API. initialize stores the configuration and returns the same service, so calls
 * can be chained. cleanup reads that stored configuration, so initialize must run first.
 * getWarnings does not use the service's own state. It reads the shared StandaloneViewModelFactory
 * instance, so its result depends on session components set up by a transaction.
 */
package com.garvatro.threeds.standalone.api

import checkout.CrashReporter
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.Warning
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import core.VoidCallback
import threeds.internal.StandaloneViewModelFactory
import threeds.internal.DeactivateSessionAction
import threeds.internal.SdkAuthenticationException

class DefaultThreeDS2Service(
    private val transaction: Transaction,
    private val crash: CrashReporter
) : ThreeDS2Service {

    /**
     * lateinit, so calling cleanup before initialize throws UninitializedPropertyAccessException
     * instead of the SDK error.
     */
    internal lateinit var threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration

    // Exceptions should be captured but do not stop the user flow
    override fun getWarnings(): List<Warning> =
        crash.capture {
            // Without a session or collector the list is empty; the result is logged as an app request.
            StandaloneViewModelFactory.instance.routerSecondary?.challengeConfig?.collectWarnings(2000L)
                ?.also { Checkout3DSLogger.logSecurityCheck(VoidCallback.APP_REQUEST, it) }
                ?.warnings ?: emptyList()
        }.getOrDefault(emptyList())

    /**
     * Returns the instance given to the constructor on every call, so each call shares the same
     * transaction.
     */
    override fun createTransaction(): Transaction = transaction

    override fun initialize(threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration): ThreeDS2Service {
        this.threeDS2ServiceConfiguration = threeDS2ServiceConfiguration
        return this
    }

    override fun cleanup() {
        // A configuration without an Android context stops cleanup with error E1011, and no
        // deactivation is attempted.
        if (threeDS2ServiceConfiguration.context == null) {
            throw SdkAuthenticationException(
                AuthenticationProcessErrorCode.E1011_sdk_not_initialised,
                "SDK Not Initialised"
            )
        }
        crash.capture(DeactivateSessionAction(this))
    }
}
