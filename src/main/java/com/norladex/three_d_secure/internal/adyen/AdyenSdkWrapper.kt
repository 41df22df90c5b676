/*
 * Drives the Adyen 3DS2 flow in two stages. init sets up the SDK service and, only if that works,
 * creates a transaction and passes its mapped authentication parameters (the fingerprint) to
 * onSuccess along with the live Transaction. performChallenge later runs the challenge on that
 * Transaction. SDK exceptions and failure results become AdyenException messages passed to
 * onError, and the Transaction stays open until cleanUp closes it and releases the service.
 */
package com.norladex.three_d_secure.internal.adyen

import android.app.Activity
import android.content.Context
import com.adyen.threeds2.ChallengeResult
import com.adyen.threeds2.Transaction
import com.adyen.threeds2.TransactionResult
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.exception.SDKRuntimeException
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.adyen.challenge.Adyen3DSRequestUrlProvider
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeParametersMapper
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeResponseDomain
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthDomain
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthenticationRequestParamsMapper
import com.norladex.three_d_secure.internal.adyen.uicustomisation.UiCustomisationProvider
import com.norladex.three_d_secure.internal.utils.exhaustive

/**
 * Passed to doChallenge as its timeout argument; when it runs out, the Timeout result reaches the
 * caller through onError.
 */
private const val CHALLENGE_TIMEOUT_MINUTES = 5

/**
 * A class to act as a seam between the Adyen 3DS SDK and the rest of our codebase. It hides the
 * SDK's exception and callback based API behind plain callbacks and uses sealed classes for
 * flow control.
 */
internal class AdyenSdkWrapper(
    private val appContext: Context,
    private val threeDS2Service: ThreeDS2ServiceWrapper,
    private val sdkConfiguration: SdkConfiguration,
    private val configurationParamsProvider: AdyenConfigurationParamsProvider,
    private val authenticationRequestParamsMapper: AdyenAuthenticationRequestParamsMapper,
    private val challengeParametersMapper: AdyenChallengeParametersMapper,
    private val a3DSRequestUrlProvider: Adyen3DSRequestUrlProvider,
    private val uiCustomisationProvider: UiCustomisationProvider,
) {

    /**
     * Holds initSdk's outcome as a value, so init can choose between fingerprinting and reporting
     * an error without catching exceptions itself.
     */
    private sealed class InitResult {
        data object Success : InitResult()
        data class Error(val message: String) : InitResult()
    }

    /**
     * Only InvalidInputException and SDKRuntimeException become an Error result; any other
     * exception from the provider or the service propagates to the caller of init.
     */
    private fun initSdk(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: String): InitResult = try {
        val configParameters =
            configurationParamsProvider.get(directoryServerId,
                directoryServerPublicKey,
                directoryServerRootCertificates)
        // The UI customisation is built from sdkConfiguration on every init, so changes to that
        // configuration apply to the next initialisation.
        threeDS2Service.initialize(appContext, configParameters, null, uiCustomisationProvider.get(sdkConfiguration.uiCustomisation))
        InitResult.Success
    } catch (ex: InvalidInputException) {
        InitResult.Error(message = "Error initialising Adyen SDK: Invalid input params.")
    } catch (ex: SDKRuntimeException) {
        InitResult.Error(message = "Error initialising Adyen SDK: Internal error.")
    }

    /**
     * On success the caller receives the open Transaction and owns it from then on; it must later
     * be closed, for example through cleanUp.
     */
    private fun performFingerprint(
        specificationVersion: String,
        onSuccess: (authDomain: AdyenAuthDomain, transaction: Transaction) -> Unit,
        onError: (error: AdyenException) -> Unit) {
        try {
            val transactionResult = threeDS2Service.createTransaction(null, specificationVersion)
            when (transactionResult) {
                is TransactionResult.Success -> {
                    // If reading the parameters throws, the new transaction is closed before
                    // rethrowing so it is not left open. The outer catch blocks then report the
                    // three SDK exception types, and any other exception propagates.
                    val authenticationRequestParams = try { transactionResult.transaction.authenticationRequestParameters } catch (ex: Exception) { transactionResult.transaction.close(); throw ex }

                     // onSuccess runs inside the try, so an InvalidInputException,
                     // SDKNotInitializedException or SDKRuntimeException thrown by the callback is
                     // also reported through onError.
                     onSuccess(authenticationRequestParamsMapper.map(authenticationRequestParams), transactionResult.transaction)
                }
                is TransactionResult.Failure -> {
                    // The message joins status and details with " - ", e.g. status "N" and details
                    // "x" give "N - x".
                    onError(AdyenException("${transactionResult.transactionStatus} - ${transactionResult.additionalDetails}"))
                }
            }
        } catch (ex: InvalidInputException) {
            onError(AdyenException(message = "Error performing Adyen fingerprint: Invalid input params."))
        } catch (ex: SDKNotInitializedException) {
            onError(AdyenException(message = "Error performing Adyen fingerprint: SDK not initialized."))
        } catch (ex: SDKRuntimeException) {
            onError(AdyenException(message = "Error performing Adyen fingerprint: Internal error."))
        }
    }

    /**
     * An SDKNotInitializedException from either call is swallowed. If close throws it, the service
     * cleanup call is skipped.
     */
    fun cleanUp(transaction: Transaction?) {
        try {
            transaction?.close()
            threeDS2Service.cleanup(appContext)
        } catch (ex: SDKNotInitializedException) {
            // Nothing to clean up when the SDK was never initialised
        }
    }

    /**
     * The fingerprint runs only after a successful initSdk. An init failure reaches onError with
     * the same message InitResult.Error carried.
     */
    fun init(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: String,
        specificationVersion: String,
        onSuccess: (authDomain: AdyenAuthDomain, transaction: Transaction) -> Unit,
        onError: (error: AdyenException) -> Unit) = when (val result = initSdk(directoryServerId, directoryServerPublicKey, directoryServerRootCertificates)) {
        is InitResult.Success -> performFingerprint(specificationVersion, onSuccess, onError)
        is InitResult.Error -> onError(AdyenException(message = result.message))
    }.exhaustive

    /**
     * The transaction should be the one init handed to onSuccess. The Completed result goes to
     * onSuccess with its transaction status, Cancelled to onCancel, and Error and Timeout to
     * onError.
     */
    fun performChallenge(
        activity: Activity,
        challengeResponse: AdyenChallengeResponseDomain,
        transaction: Transaction,
        onSuccess: (transactionStatus: String) -> Unit,
        onError: (error: AdyenException) -> Unit,
        onCancel: () -> Unit) {
        // The embedded challenge URL from the provider is merged with the server's challenge
        // response to build the SDK's challenge parameters.
        val params = challengeParametersMapper.map(challengeResponse, a3DSRequestUrlProvider.challengeEmbeddedUrl)

        transaction.doChallenge(activity,
                                params,
                                { result ->
                                    when (result) {
                                        is ChallengeResult.Completed -> {
                                            with(result) {
                                                onSuccess(transactionStatus)
                                            }
                                        }
                                        is ChallengeResult.Cancelled -> {
                                            onCancel()
                                        }
                                        is ChallengeResult.Error -> {
                                            with(result) {
                                                // Error and Timeout build the same "status -
                                                // details" message, so onError callers can tell them
                                                // apart only by its contents.
                                                onError(AdyenException("$transactionStatus - $additionalDetails"))
                                            }
                                        }
                                        is ChallengeResult.Timeout -> {
                                            with(result) {
                                                onError(AdyenException("$transactionStatus - $additionalDetails"))
                                            }
                                        }
                                    }
                                },
                                CHALLENGE_TIMEOUT_MINUTES
        )
    }

    /**
     * Wires the default collaborators. Gson is used only by the authentication parameters mapper,
     * and appContext also goes to the URL and UI customisation providers.
     */
    companion object Factory {
        fun create(
            appContext: Context,
            sdkConfiguration: SdkConfiguration,
            gson: Gson) = AdyenSdkWrapper(
            appContext,
            ThreeDS2ServiceWrapper.create(),
            sdkConfiguration,
            AdyenConfigurationParamsProvider.create(),
            AdyenAuthenticationRequestParamsMapper(gson),
            AdyenChallengeParametersMapper(),
            Adyen3DSRequestUrlProvider.create(appContext),
            UiCustomisationProvider.create(appContext)
        )
    }
}
