/*
 * Runs card authentication in two steps. init runs the wrapper's setup on a single background
 * thread and re-posts its CheckoutAuthDomain and Transaction, or its CheckoutException, through
 * callbackExecutor. performChallenge then drives the challenge with a Transaction and forwards the
 * reported status to the challenge interactor. During the challenge, failures from either the
 * wrapper or the interactor reach the caller as PaymentAuthenticationException. cleanUp hands a
 * Transaction back to the wrapper.
 */
package com.norladex.three_d_secure.internal.checkout

import android.app.Activity
import android.content.Context
import com.garvatro.threeds.Environment
import com.garvatro.threeds.standalone.api.Transaction
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.ChallengeAuthenticationException
import com.norladex.three_d_secure.internal.HandlerExecutor
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.authentication.challenge.V2ChallengeAuthenticationInteractor
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeResponseDomain
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthDomain
import com.norladex.three_d_secure.internal.network.NetworkClient
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * callbackExecutor is internal rather than private, so other code in the module can reach it.
 */
internal class CheckoutPaymentOrchestrator(
    private val checkoutSdkWrapper: CheckoutSdkWrapper,
    private val backgroundExecutor: Executor,
    internal val callbackExecutor: Executor,
    private val v2ChallengeAuthInteractor: V2ChallengeAuthenticationInteractor<CheckoutChallengedAuthenticationRequest>
) {

    companion object Factory {
        /**
         * Builds every collaborator anew on each call, so each orchestrator gets its own wrapper,
         * worker thread and callback executor.
         */
        fun create(
            appContext: Context,
            checkoutEnvironment: Environment,
            sdkConfiguration: SdkConfiguration,
            gson: Gson,
            networkClient: NetworkClient
        ): CheckoutPaymentOrchestrator {
            val checkoutSdkWrapper = CheckoutSdkWrapper.create(
                checkoutEnvironment,
                appContext,
                sdkConfiguration,
                gson
            )
            // The single thread runs queued init calls one at a time, in submission order.
            val backgroundExecutor = Executors.newSingleThreadExecutor()
            val callbackExecutor = HandlerExecutor()
            val v2ChallengeAuthInteractor =
                V2ChallengeAuthenticationInteractor.Factory.createForCheckout(networkClient, gson)
            return CheckoutPaymentOrchestrator(
                checkoutSdkWrapper,
                backgroundExecutor,
                callbackExecutor,
                v2ChallengeAuthInteractor
            )
        }
    }

    /**
     * Accepts null and passes it straight to the wrapper.
     */
    fun cleanUp(transaction: Transaction?) {
        checkoutSdkWrapper.cleanUp(transaction)
    }

    fun init(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: List<String>,
        cardScheme: String,
        specificationVersion: String,
        onSuccess: (CheckoutAuthDomain, Transaction) -> Unit,
        onError: (CheckoutException) -> Unit
    ) {
        // Both result lambdas hand off to callbackExecutor, so the caller's callbacks are run by
        // that executor rather than invoked on the worker thread.
        backgroundExecutor.execute {
            checkoutSdkWrapper.init(
                directoryServerId,
                directoryServerPublicKey,
                directoryServerRootCertificates,
                cardScheme,
                specificationVersion,
                { checkoutAuthDomain: CheckoutAuthDomain, transaction: Transaction ->
                    callbackExecutor.execute { onSuccess(checkoutAuthDomain, transaction) }
                },
                { checkoutException: CheckoutException ->
                    callbackExecutor.execute { onError(checkoutException) }
                }
            )
        }
    }

    /**
     * Unlike init, this runs on the caller's thread and does not re-post callbacks through
     * callbackExecutor, so onSuccess, onError and onCancel run wherever the wrapper or interactor
     * invokes them.
     */
    fun performChallenge(
        challengeResponse: CheckoutChallengeResponseDomain,
        contentType: String,
        transaction: Transaction,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // The transaction status string from the wrapper is paired with contentType and sent with
        // the response's challengeAuthenticateRequest; onCancel passes through unchanged.
        checkoutSdkWrapper.performChallenge(
            activity,
            challengeResponse,
            transaction,
            { transactionStatus: String ->
                v2ChallengeAuthInteractor.authenticate(
                    challengeResponse.challengeAuthenticateRequest,
                    CheckoutChallengedAuthenticationRequest(transactionStatus, contentType),
                    onSuccess,
                    { authenticationException: ChallengeAuthenticationException ->
                        onError(PaymentAuthenticationException(authenticationException))
                    }
                )
            },
            { checkoutException: CheckoutException ->
                onError(PaymentAuthenticationException(checkoutException))
            },
            onCancel
        )
    }
}
