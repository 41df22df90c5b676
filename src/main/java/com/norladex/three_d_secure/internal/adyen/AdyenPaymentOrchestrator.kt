/*
 * Coordinates payment authentication through the Adyen 3DS2 SDK wrapper. init moves SDK setup off
 * the calling thread and returns an AdyenAuthDomain plus the Transaction it created. That
 * Transaction is then passed to performChallenge and finally to cleanUp. performChallenge runs the
 * SDK challenge and, if it succeeds, passes the resulting transaction status to a
 * V2ChallengeAuthenticationInteractor for a follow-up authentication. Failures from either stage
 * reach the caller as PaymentAuthenticationException, while cancellation is passed through
 * unchanged.
 */
package com.norladex.three_d_secure.internal.adyen

import android.app.Activity
import android.content.Context
import com.adyen.threeds2.Transaction
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.HandlerExecutor
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeResponseDomain
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthDomain
import com.norladex.three_d_secure.internal.authentication.challenge.V2ChallengeAuthenticationInteractor
import com.norladex.three_d_secure.internal.network.NetworkClient
import java.util.concurrent.Executor
import java.util.concurrent.Executors

internal class AdyenPaymentOrchestrator(
    private val adyenSdkWrapper: AdyenSdkWrapper,
    private val backgroundExecutor: Executor,
    private val callbackExecutor: Executor,
    private val v2ChallengeAuthInteractor: V2ChallengeAuthenticationInteractor<AdyenChallengedAuthenticationRequest>
) {

    fun cleanUp(transaction: Transaction?) {
        // Takes a nullable Transaction and hands it to the wrapper as is, so callers can call this
        // whether or not init produced a Transaction.
        adyenSdkWrapper.cleanUp(transaction)
    }

    fun init(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: String,
        specificationVersion: String,
        onSuccess: (AdyenAuthDomain, Transaction) -> Unit,
        onError: (AdyenException) -> Unit
    ) {
        // SDK setup runs in the background; results are delivered on the callback executor
        backgroundExecutor.execute {
            // Each outcome is re-posted to callbackExecutor instead of being invoked directly, so
            // caller code runs there whichever thread the wrapper reports from.
            adyenSdkWrapper.init(
                directoryServerId,
                directoryServerPublicKey,
                directoryServerRootCertificates,
                specificationVersion,
                onSuccess = { frictionlessAuthentication, transaction ->
                    callbackExecutor.execute { onSuccess(frictionlessAuthentication, transaction) }
                },
                onError = { exception ->
                    callbackExecutor.execute { onError(exception) }
                }
            )
        }
    }

    fun performChallenge(
        challengeResponse: AdyenChallengeResponseDomain,
        contentType: String,
        transaction: Transaction,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // Unlike init, this has no executor hop. The caller's onSuccess fires only after the
        // interactor finishes, using the SDK's status together with the given contentType. An
        // error from the SDK or from the interactor is wrapped in the same
        // PaymentAuthenticationException.
        adyenSdkWrapper.performChallenge(
            activity = activity,
            challengeResponse = challengeResponse,
            transaction = transaction,
            onSuccess = { transactionStatus ->
                v2ChallengeAuthInteractor.authenticate(
                    challengeResponse.challengeAuthenticateRequest,
                    AdyenChallengedAuthenticationRequest(transactionStatus, contentType),
                    onSuccess,
                    { error ->
                        onError(PaymentAuthenticationException(error))
                    }
                )
            },
            onError = { error ->
                onError(PaymentAuthenticationException(error))
            },
            onCancel = onCancel
        )
    }

    companion object Factory {
        fun create(
            appContext: Context,
            sdkConfiguration: SdkConfiguration,
            gson: Gson,
            networkClient: NetworkClient
        ): AdyenPaymentOrchestrator {
            val adyenSdkWrapper = AdyenSdkWrapper.create(appContext, sdkConfiguration, gson)
            val executor = HandlerExecutor()
            val v2ChallengeAuthInteractor =
                V2ChallengeAuthenticationInteractor.createForAdyen(networkClient, gson)
            // The single-thread executor runs background work one task at a time in submission
            // order, so overlapping init calls never set up the SDK concurrently. The
            // HandlerExecutor delivers init's callbacks.
            return AdyenPaymentOrchestrator(
                adyenSdkWrapper,
                Executors.newSingleThreadExecutor(),
                executor,
                v2ChallengeAuthInteractor
            )
        }
    }
}
