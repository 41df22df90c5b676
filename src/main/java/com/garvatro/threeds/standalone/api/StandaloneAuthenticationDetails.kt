package com.garvatro.threeds.standalone.api

import com.garvatro.threeds.domain.model.AuthenticationChannelParameters
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threeds.standalone.models.ConfigParameters
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import threeds.internal.AcsChallengeProcessor

/**
 * Session-wide operations: initialise, configure, set challenge parameters and timeout, and reset
 * state.
 */
internal interface StandaloneAuthenticationDetails {

    /**
     * To get the transaction id of current transaction is initialized in the SDK
     */
    val sdkTransactionId: String

    /**
     * To get the authentication channel parameters
     */
    val authenticationChannelParameters: AuthenticationChannelParameters

    /**
     * Nullable: an implementation may have no processor, and callers have to skip the security
     * steps that need one.
     */
    val authenticationSecurityProvider: AcsChallengeProcessor?

    /**
     * To initialise the SDK with the session parameters
     */
    fun initialise(sessionParameters: Checkout3DSParameters)

    /**
     * To set configuration parameters to the SDK
     */
    var configParameters: ConfigParameters

    /**
     * To set the challenge parameters
     */
    var internalChallengeParameters: InternalChallengeParameters?

    /**
     * To set challenge timeout
     * @param timeout int timeout
     */
    fun setTimeOut(timeout: Int)

    /**
     * To reset the current state
     */
    fun reset()

}
