package com.garvatro.threeds.standalone.api

import checkout.CrashReporter
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.Warning
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import threeds.internal.ConfigValueSupplier
import threeds.internal.DeactivateSessionAction
import threeds.internal.SdkAuthenticationException

class DefaultThreeDS2Service(
    private val transaction: Transaction,
    private val crash: CrashReporter
) : ThreeDS2Service {

    /**
     * Set only by initialize; reading it earlier, as cleanup does, throws
     * UninitializedPropertyAccessException rather than the E1011 error.
     */
    internal lateinit var threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration

    // Exceptions should be captured but do not stop the user flow
    @Suppress("UNCHECKED_CAST")
    override fun getWarnings(): List<Warning> =
        crash.capture { ConfigValueSupplier.SECURITY_WARNINGS() as List<Warning> }.getOrDefault(emptyList())

    /**
     * Always the same constructor-supplied instance; initialize does not replace it.
     */
    override fun createTransaction(): Transaction = transaction

    override fun initialize(threeDS2ServiceConfiguration: ThreeDS2ServiceConfiguration): ThreeDS2Service {
        this.threeDS2ServiceConfiguration = threeDS2ServiceConfiguration
        return this
    }

    override fun cleanup() {
        // A configuration without a context counts as not initialised.
        if (threeDS2ServiceConfiguration.context == null) {
            throw SdkAuthenticationException(
                AuthenticationProcessErrorCode.E1011_sdk_not_initialised,
                "SDK Not Initialised"
            )
        }
        crash.capture(DeactivateSessionAction(this))
    }
}
