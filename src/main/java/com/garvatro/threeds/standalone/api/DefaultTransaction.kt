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
import threeds.ReadinessCheckErrorCode
import threeds.SdkAppIdErrorCode
import threeds.SdkNotReadyException
import threeds.internal.ServiceComponents
import threeds.internal.StandaloneViewModelFactory
import threeds.toSessionAuthenticationError

internal class DefaultTransaction(
    private val configuration: ThreeDS2ServiceConfiguration,
    environment: Environment,
    private val standaloneParametersMapper: Mapper<ChallengeParameters, InternalChallengeParameters>,
    private val crash: CrashReporter
) : Transaction {

    /**
     * Null when the configuration has no context; every use below tolerates that except
     * checkIsSdkReady.
     */
    private val sdkSession: ServiceComponents?
    private val authenticationSession: StandaloneViewModelFactory = StandaloneViewModelFactory
    /**
     * Kotlin lazy caches a successful result, so repeated calls return the same transaction id and
     * channel data; a throwing first attempt is retried on the next access.
     */
    private val authRequestParameters: AuthenticationRequestParameters by lazy {
        checkSdkInitialised()
        val directoryServerId = configuration.configParameters.directoryServerData.directoryServerId
        AuthenticationRequestParameters(
            authenticationSession.getSdkTransactionId(),
            buildChannelData(directoryServerId, KeyMapper())
        )
    }

    private val sessionParameters: Checkout3DSParameters

    init {
        sdkSession = configuration.context?.let {
            ServiceComponents(
                context = it,
                environment = environment,
                locale = configuration.locale,
                uiCustomization = configuration.uiCustomization,
                appUri = configuration.appUri
            ).apply { initialiseSession(this) }
        }
        // Shared instance: each new transaction overwrites the previous session, possibly with
        // null.
        authenticationSession.standaloneService = sdkSession
        val logParameters = AuthenticationParameters(
            "",
            "",
            configuration.configParameters.scheme
        )
        sessionParameters = Checkout3DSParameters(
            sessionSecret = logParameters.sessionSecret,
            sessionId = logParameters.sessionId,
            scheme = logParameters.scheme,
            sdkTransactionId = "null"
        )
    }

    fun initialiseSession(sessionComponents: ServiceComponents) {
        // A failing initialise is captured, so construction continues and the session is still
        // stored.
        crash.capture { sessionComponents.initialise(configuration.configParameters) }
    }

    // Exceptions should be captured but do not stop the user flow
    override fun getAuthenticationRequestParameters(): StandaloneResult<AuthenticationRequestParameters, AuthenticationError> =
        crash.capture { StandaloneResult.Success(authRequestParameters) }
            .getOrElse {
                val sessionAuthenticationError = toSessionAuthenticationError(it as Exception)
                Checkout3DSLogger.logAuthenticationError(
                    "Exception occurred in getAuthenticationRequestParameters",
                    sessionAuthenticationError
                )
                StandaloneResult.Failure(sessionAuthenticationError)
            }

    /**
     * Returns null without a session; without a security provider the channel data lacks the
     * ephemeral key and encrypted device data.
     */
    private fun buildChannelData(directoryServerId: String, keyMapper: KeyMapper): ChannelData? {
        val securityProvider = authenticationSession.securityProvider
        securityProvider?.prepare()
        val directoryServerPublicKey =
            configuration.configParameters.directoryServerData.directoryServerPublicKey
        val channelDataBuilder = sdkSession?.channelDataBuilder
        channelDataBuilder?.withAuthenticationParameters(authenticationSession.getAuthenticationChannelParameters())
        val dsPublicKey = keyMapper.toDsPublicKey(directoryServerPublicKey)
        // build() runs after this call returns, so the callback's values are included only if it
        // has run by then.
        securityProvider?.encryptDeviceData(dsPublicKey, directoryServerId) { sdkEphemeralPublicKey, sdkEncData ->
            channelDataBuilder?.withSdkEphemeralPublicKey(sdkEphemeralPublicKey)
            channelDataBuilder?.withSdkEncData(sdkEncData)
        }
        return channelDataBuilder?.build()
    }

    /**
     * Only logs when uninitialised; the throw comes from checkIsSdkReady, whose !! fails on a null
     * session.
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
            Checkout3DSLogger.logError(configuration, error)
        }
        checkIsSdkReady()
    }

    /**
     * Each check maps its failure to its own error code; every failure, including a null session,
     * is logged and rethrown unchanged. A missing app id passes.
     */
    private fun checkIsSdkReady() {
        try {
            val session = sdkSession!!
            try {
                // Fails when the stored id is not a valid UUID
                session.sdkAppIdStore.getSdkAppId()?.let { UUID.fromString(it) }
            } catch (e: Exception) {
                throw SdkNotReadyException(SdkAppIdErrorCode, e)
            }
            try {
                session.readinessCheck.verify()
            } catch (e: Exception) {
                throw SdkNotReadyException(ReadinessCheckErrorCode, e)
            }
        } catch (e: Exception) {
            Checkout3DSLogger.logError(configuration, toSessionAuthenticationError(e))
            throw e
        }
    }

    override fun doChallenge(
        activity: Activity,
        challengeParameters: ChallengeParameters,
        callback: AuthenticationCallback
    ) {
        // Failures from the readiness check or from process reach the callback as an
        // authentication error instead of being thrown.
        crash.captureWithHandler({ result ->
            callback.onAuthenticationResult(result)
        }, {
            checkIsSdkReady()
            sdkSession?.process(
                activity = activity,
                parameters = standaloneParametersMapper.map(challengeParameters)
            )
        }).exceptionOrNull()?.let {
            // Non-Exception throwables are wrapped so they can be mapped.
            val sessionAuthenticationError = toSessionAuthenticationError(it as? Exception ?: Exception(it))
            Checkout3DSLogger.logAuthenticationError(
                "Exception occurred in doChallenge",
                sessionAuthenticationError
            )
            callback.onAuthenticationResult(sessionAuthenticationError)
        }
    }

    override fun close() {
        // No-op without a session; errors are captured, not thrown.
        crash.capture { sdkSession?.close() }
    }

}
