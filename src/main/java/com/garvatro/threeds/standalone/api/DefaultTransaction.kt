/*
 * Runs a single 3DS transaction on top of the process-wide StandaloneViewModelFactory session.
 * When the configuration has a context, construction builds and initialises ServiceComponents and
 * publishes them as the factory's routerSecondary. The first request for authentication parameters
 * checks readiness, configures and initialises the shared session, then builds encrypted channel
 * data. doChallenge checks readiness again and hands the mapped challenge parameters to the
 * components. Failures in both paths are logged and returned as AuthenticationError values instead
 * of being thrown, and close releases the components.
 */
package com.garvatro.threeds.standalone.api

import android.app.Activity
import checkout.CrashReporter
import com.garvatro.threeds.AuthenticationCallback
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.AuthenticationParameters
import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threeds.standalone.models.AuthenticationRequestParameters
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import java.util.UUID
import threeds.internal.InternalError4002
import threeds.internal.InternalSdkError4003
import threeds.internal.SdkErrorException
import threeds.internal.ServiceComponents
import threeds.internal.StandaloneViewModelFactory
import threeds.internal.toSessionAuthenticationError

internal class DefaultTransaction(
    private val configuration: ThreeDS2ServiceConfiguration,
    environment: Environment,
    private val standaloneParametersMapper: Mapper<ChallengeParameters, InternalChallengeParameters>,
    private val crash: CrashReporter
) : Transaction {

    /**
     * Null when the configuration has no context; checkIsSdkReady then fails on the non-null
     * assertion.
     */
    private val sdkSession: ServiceComponents?
    private val authenticationSession: StandaloneViewModelFactory = StandaloneViewModelFactory.instance
    /**
     * Kotlin's lazy caches only a successful result, so if setup throws, the next access runs the
     * whole block again, including setTimeOut and initialise.
     */
    private val authRequestParameters: AuthenticationRequestParameters by lazy {
        checkSdkInitialised()
        // The session is started here, so the transaction id and channel parameters exist
        // before the channel data is built.
        authenticationSession.setTimeOut(configuration.challengeTimeout)
        authenticationSession.initialise(sessionParameters)
        authenticationSession.configParameters = configuration.configParameters
        val directoryServerId = configuration.configParameters.directoryServerData.directoryServerID
        AuthenticationRequestParameters(
            authenticationSession.sdkTransactionId,
            buildChannelData(directoryServerId, KeyMapper()),
            configuration.configParameters.messageVersion
        )
    }

    /**
     * Assigned in init; the lazy block above only runs after construction, so it is set by the
     * time it is read.
     */
    private val sessionParameters: Checkout3DSParameters

    init {
        // initialiseSession captures its own failures, so a throwing initialise does not abort
        // construction.
        sdkSession = configuration.context?.let {
            ServiceComponents(
                context = it,
                env = environment,
                locale = configuration.locale,
                uiCustomization = configuration.uiCustomization,
                uri = configuration.appUri
            ).apply { initialiseSession(this) }
        }
        // Overwrites the shared factory's router, so the most recently constructed transaction's
        // components, or null, are what getWarnings sees.
        authenticationSession.routerSecondary = sdkSession
        val logParameters = AuthenticationParameters(
            "",
            "",
            configuration.configParameters.scheme
        )
        sessionParameters = Checkout3DSParameters(
            sessionSecret = logParameters.sessionSecret,
            sessionId = logParameters.sessionId,
            scheme = logParameters.scheme,
            correlationId = "null"
        )
    }

    fun initialiseSession(sessionComponents: ServiceComponents) {
        crash.capture { sessionComponents.initialise(configuration.configParameters) }
    }

    // Exceptions should be captured but do not stop the user flow
    override fun getAuthenticationRequestParameters(): StandaloneResult<AuthenticationRequestParameters, AuthenticationError> =
        crash.capture { StandaloneResult.Success(authRequestParameters) }
            .getOrElse {
                val sessionAuthenticationError = (it as Exception).toSessionAuthenticationError()
                Checkout3DSLogger.logAuthenticationError(
                    "Exception occurred in getAuthenticationRequestParameters",
                    sessionAuthenticationError
                )
                // The error is returned rather than thrown, and a later call retries the lazy
                // setup.
                StandaloneResult.Failure(sessionAuthenticationError)
            }

    /**
     * Resets the security provider's session, gives the builder the channel parameters, then
     * encrypts device data for the converted directory server key; the callback feeds the
     * ephemeral key and encrypted data into the builder before build. Returns null when there are
     * no session components.
     */
    private fun buildChannelData(directoryServerId: String, keyMapper: KeyMapper): ChannelData? {
        val securityProvider = authenticationSession.authenticationSecurityProvider
        securityProvider?.resetSession()
        val directoryServerPublicKey =
            configuration.configParameters.directoryServerData.directoryServerPublicKey
        val channelDataBuilder = sdkSession?.acsUrlResolver
        channelDataBuilder?.withAuthenticationParameters(authenticationSession.authenticationChannelParameters)
        val dsPublicKey = keyMapper.toDsPublicKey(directoryServerPublicKey)
        securityProvider?.encryptDeviceData(dsPublicKey, directoryServerId) { sdkEphemeralPublicKey, sdkEncData ->
            channelDataBuilder?.withPublicKeyJWK(sdkEphemeralPublicKey)
            channelDataBuilder?.withEncryptor(sdkEncData)
        }
        return channelDataBuilder?.build()
    }

    /**
     * Only logs here and does not throw; the exception for a missing session comes from
     * checkIsSdkReady.
     */
    private fun checkSdkInitialised() {
        if (configuration.context == null || sdkSession == null) {
            val errorCode = AuthenticationProcessErrorCode.E1011_sdk_not_initialised
            val error = AuthenticationError(
                AuthenticationErrorType.AuthenticationProcessError,
                errorCode.code,
                "SDK Not Initialised",
                errorCode.publicMessage
            )
            Checkout3DSLogger.logConfigurationError(configuration, error)
        }
        checkIsSdkReady()
    }

    /**
     * Three failure kinds: a null session raises NullPointerException, a stored app id that is not
     * a UUID raises error 4002, and failed ephemeral key generation raises 4003. Each is logged as
     * a configuration error and rethrown. A null app id skips the UUID check.
     */
    private fun checkIsSdkReady() {
        try {
            val session = sdkSession!!
            try {
                // Fails when the stored id is not a valid UUID
                session.applicationInfo.readSdkAppId()?.let { UUID.fromString(it) }
            } catch (e: Exception) {
                throw SdkErrorException(InternalError4002.INSTANCE, e)
            }
            try {
                session.responseParser.generateEphemeralKey()
            } catch (e: Exception) {
                throw SdkErrorException(InternalSdkError4003.INSTANCE, e)
            }
        } catch (e: Exception) {
            Checkout3DSLogger.logConfigurationError(configuration, e.toSessionAuthenticationError())
            throw e
        }
    }

    override fun doChallenge(
        activity: Activity,
        challengeParameters: ChallengeParameters,
        callback: AuthenticationCallback
    ) {
        // The readiness check runs inside the captured block, so its exceptions end up in the
        // result handled below instead of reaching the caller.
        crash.captureWithHandler({ AuthenticationCallback { result ->
            callback.onAuthenticationResult(result)
        } }, { resultCallback ->
            checkIsSdkReady()
            sdkSession?.process(
                activity = activity,
                parameters = standaloneParametersMapper.map(challengeParameters),
                callback = resultCallback,
                sessionParameters = sessionParameters
            )
        }).exceptionOrNull()?.let {
            // A non-Exception throwable is wrapped so it can be converted, and the failure is
            // reported through the same callback instead of being thrown.
            val sessionAuthenticationError = (it as? Exception ?: Exception(it)).toSessionAuthenticationError()
            Checkout3DSLogger.logAuthenticationError(
                "Exception occurred in doChallenge",
                sessionAuthenticationError
            )
            callback.onAuthenticationResult(sessionAuthenticationError)
        }
    }

    override fun close() {
        // Does nothing without session components, and any failure while closing is captured.
        crash.capture { sdkSession?.close() }
    }

}
