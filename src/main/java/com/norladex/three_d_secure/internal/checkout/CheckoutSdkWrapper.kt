/*
 * Runs a 3DS authentication in two stages through the wrapped 3DS service. init configures and
 * initialises the SDK, then right away creates a transaction and fetches its authentication
 * request parameters (the fingerprint), giving the mapped domain model and the still open
 * transaction to onSuccess. The caller later passes the challenge response and that same
 * transaction to performChallenge, which shows the challenge on an Activity and reports
 * completion, cancellation or error through callbacks. cleanUp closes the transaction and then
 * releases the service once the flow is over.
 */
package com.norladex.three_d_secure.internal.checkout

import android.app.Activity
import android.content.Context
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.exception.SDKRuntimeException
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.standalone.api.Transaction
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeParametersMapper
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeResponseDomain
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthDomain
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthenticationRequestParamsMapper
import com.norladex.three_d_secure.internal.checkout.uicustomisation.CheckoutUiCustomisationProvider
import com.norladex.three_d_secure.internal.utils.exhaustive

/**
 * Holds the mappers and providers that turn caller data into SDK configuration and SDK results
 * into domain models; threeDS2Service keeps the initialised state that fingerprinting and cleanUp
 * depend on.
 */
internal class CheckoutSdkWrapper(
    private val appContext: Context,
    private val threeDS2Service: CheckoutThreeDS2ServiceWrapper,
    private val sdkConfiguration: SdkConfiguration,
    private val configurationParamsProvider: CheckoutConfigurationParamsProvider,
    private val authenticationRequestParamsMapper: CheckoutAuthenticationRequestParamsMapper,
    private val challengeParametersMapper: CheckoutChallengeParametersMapper,
    private val uiCustomisationProvider: CheckoutUiCustomisationProvider
) {
    companion object Factory {
        /**
         * Builds every collaborator from the given environment, context and Gson; the Gson
         * instance is passed only to the authentication request params mapper.
         */
        fun create(environment: Environment, appContext: Context, sdkConfiguration: SdkConfiguration, gson: Gson): CheckoutSdkWrapper =
            CheckoutSdkWrapper(
                appContext = appContext,
                threeDS2Service = CheckoutThreeDS2ServiceWrapper.create(environment = environment),
                sdkConfiguration = sdkConfiguration,
                configurationParamsProvider = CheckoutConfigurationParamsProvider.create(),
                authenticationRequestParamsMapper = CheckoutAuthenticationRequestParamsMapper(gson),
                challengeParametersMapper = CheckoutChallengeParametersMapper(),
                uiCustomisationProvider = CheckoutUiCustomisationProvider.create(appContext)
            )
    }

    sealed class InitResult {
        data object Success : InitResult()
        data class Error(val message: String) : InitResult()
    }

    /**
     * Initialisation and fingerprinting run back to back; if initialisation fails, the fingerprint
     * step is skipped and only the failure message reaches onError, so onSuccess is reached only
     * after a transaction was created and its parameters fetched.
     */
    fun init(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: List<String>,
        cardScheme: String,
        specificationVersion: String,
        onSuccess: (CheckoutAuthDomain, Transaction) -> Unit,
        onError: (CheckoutException) -> Unit
    ) = when (
        val result = initSdk(
            directoryServerId = directoryServerId,
            directoryServerPublicKey = directoryServerPublicKey,
            directoryServerRootCertificates = directoryServerRootCertificates,
            cardScheme = cardScheme,
            messageVersion = specificationVersion
        )
    ) {
        is CheckoutResult.Success -> performFingerprint(
            messageVersion = specificationVersion,
            onSuccess = onSuccess,
            onError = onError
        )

        is CheckoutResult.Failure -> onError(CheckoutException(result.message))
    }.exhaustive

    /**
     * Accepts null and also a call made before any successful init: close is skipped for a null
     * transaction, and service cleanup does nothing while no service is stored. The transaction is
     * closed before the service is released.
     */
    fun cleanUp(transaction: Transaction?) {
        transaction?.close()
        threeDS2Service.cleanup()
    }

    private fun initSdk(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: List<String>,
        messageVersion: String,
        cardScheme: String
    ): CheckoutResult {
        val configurationParams = configurationParamsProvider.get(
            directoryServerId = directoryServerId,
            directoryServerPublicKey = directoryServerPublicKey,
            directoryServerRootCertificates = directoryServerRootCertificates,
            messageVersion = messageVersion,
            cardScheme = cardScheme
        )

        // Converts the customisation from sdkConfiguration into the SDK type; no locale is passed,
        // so the service wrapper falls back to the device default locale.
        val uiCustomisation = uiCustomisationProvider.get(sdkConfiguration.uiCustomisation)

        val result = threeDS2Service.initialize(
            context = appContext,
            configParameters = configurationParams,
            uiCustomization = uiCustomisation
        )

        return result
    }

    /**
     * On success the transaction stays open and passes to the caller through onSuccess, so the
     * caller must close it later, for example via cleanUp. Only the three caught SDK exception
     * types become onError calls; any other exception propagates.
     */
    private fun performFingerprint(
        messageVersion: String,
        onSuccess: (CheckoutAuthDomain, Transaction) -> Unit,
        onError: (CheckoutException) -> Unit
    ) = try {
        // A null transaction, meaning no service was stored by a successful initialise, falls
        // through to the run block; the let block yields Unit, which is non-null, so run fires
        // only for null. If fetching the parameters throws, the transaction is closed before the
        // exception is rethrown to the outer catches.
        threeDS2Service.createTransaction()?.let { transaction ->
            when (val result = try { transaction.getAuthenticationRequestParameters() } catch (ex: Exception) { transaction.close(); throw ex }) {
                is StandaloneResult.Success -> {
                    val paramsDomainModel = authenticationRequestParamsMapper.map(result.value)
                    onSuccess(paramsDomainModel, transaction)
                }

                is StandaloneResult.Failure -> {
                    transaction.close()
                    // The message is error type then error code, joined by one space.
                    onError(CheckoutException(message = "${result.error.errorType} ${result.error.errorCode}"))
                }
            }
        } ?: run {
            onError(CheckoutException("Cannot create Checkout transaction"))
        }
    } catch (ex: InvalidInputException) {
        // The caught exception's own message is not passed on; onError gets only this fixed text.
        onError(CheckoutException("Error performing Checkout fingerprint: Invalid input params."))
    } catch (ex: SDKNotInitializedException) {
        onError(CheckoutException("Error performing Checkout fingerprint: SDK not initialized."))
    } catch (ex: SDKRuntimeException) {
        onError(CheckoutException("Error performing Checkout fingerprint: Internal error."))
    }

    /**
     * The callback can fire after this method returns, and each result triggers exactly one of
     * onSuccess, onCancel or onError. The transaction is not closed here, so the caller still
     * releases it.
     */
    fun performChallenge(
        activity: Activity,
        challengeResponse: CheckoutChallengeResponseDomain,
        transaction: Transaction,
        onSuccess: (String) -> Unit,
        onError: (CheckoutException) -> Unit,
        onCancel: () -> Unit
    ) {
        val challengeParams = challengeParametersMapper.map(challengeResponse)
        transaction.doChallenge(
            activity = activity,
            parameters = challengeParams,
            callback = { result: AuthenticationResult ->
                when (result) {
                    is AuthenticationCompleted -> {
                        // The SDK transaction id and status are joined by one space, so id abc
                        // with status S1 gives "abc S1".
                        onSuccess("${result.sdkTransactionId} ${result.transactionStatus}")
                    }

                    is AuthenticationError -> when (result.errorCode) {
                        "challenge_cancelled" -> onCancel()
                        else -> onError(CheckoutException("${result.errorCode} - ${result.errorType}"))
                    }.exhaustive
                }
            }
        )
    }
}
