/*
 * Authenticates a payment in up to three stages: a request without a device fingerprint, then, if
 * the server leaves it unprocessed, setting up a 3DS transaction through
 * CheckoutPaymentOrchestrator and sending a frictionless request, and finally a challenge if the
 * server asks for one. Each stage reports through callbacks, and each shown final branch calls one
 * of the caller's callbacks and also calls cleanUp on the payment orchestrator. That orchestrator
 * is shared with the challenge orchestrator, so the transaction made during init is the one the
 * challenge uses and the one later released.
 */
package com.norladex.three_d_secure.internal.checkout

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import com.garvatro.threeds.Environment
import com.garvatro.threeds.standalone.api.Transaction
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.FrictionlessWithoutFingerprintException
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutAuthWithoutFingerprintInteractor
import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeOrchestrator
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthDomain
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthInteractor
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthRequestBuilder
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthRequestMapper
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintDomain
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintRequestBuilder
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.CheckoutSessionDomain
import threeds.EnvironmentType
import events.EventListener

/**
 * Holds no mutable state of its own, so the progress of one authentication lives only in the
 * nested callback closures built by authenticate.
 */
internal class CheckoutPaymentAuthOrchestrator(
        override val session: CheckoutSessionDomain,
        private val paymentOrchestrator: CheckoutPaymentOrchestrator,
        private val challengeOrchestrator: CheckoutChallengeOrchestrator,
        private val interactor: CheckoutAuthInteractor,
        private val interactorWithoutFingerprint: CheckoutAuthWithoutFingerprintInteractor,
        private val requestBuilder: CheckoutAuthRequestBuilder,
        private val requestBuilderWithoutFingerprint: CheckoutAuthWithoutFingerprintRequestBuilder,
        private val eventListener: EventListener) : PaymentAuthenticationOrchestrator {
    /**
     * The first stage needs no transaction, so its success and failure branches clean up with the
     * default null transaction. The unprocessed branch does not clean up here, because the payment
     * orchestrator is still needed for the next stage and cleanup happens once that stage ends.
     * Failures are wrapped in PaymentAuthenticationException before they reach onError.
     */
    override fun authenticate(activity: Activity, onSuccess: () -> Unit, onError: (PaymentAuthenticationException) -> Unit, onCancel: () -> Unit) {
        tryFrictionlessWithoutFingerprintAuthentication(
                onAuthenticated = {
                    onSuccess()
                    cleanUp()
                },
                onUnprocessed = {
                    onUnprocessed(
                            domain = it,
                            activity = activity,
                            onSuccess = onSuccess,
                            onFailed = onError,
                            onCancel = onCancel
                    )
                },
                onFailed = {
                    onError(PaymentAuthenticationException(it))
                    cleanUp()
                }
        )
    }

    /**
     * Passes the directory server id, public key, root certificates, card scheme and specification
     * version from the unprocessed response to paymentOrchestrator.init. When init succeeds it
     * supplies both the frictionless request data and the Transaction. Every later outcome then
     * cleans up with that transaction. An init error goes through onErrorEvent, which cleans up
     * with null because no transaction was handed back.
     */
    private fun onUnprocessed(
            domain: CheckoutAuthWithoutFingerprintDomain,
            activity: Activity,
            onSuccess: () -> Unit,
            onFailed: (PaymentAuthenticationException) -> Unit,
            onCancel: () -> Unit) = with(domain) {
        paymentOrchestrator.init(
                directoryServerId = directoryServerId,
                directoryServerPublicKey = publicKey,
                directoryServerRootCertificates = directoryServerRootCertificates,
                cardScheme = cardScheme,
                specificationVersion = specificationVersion,
                onSuccess = { frictionlessAuthentication: CheckoutAuthDomain, transaction: Transaction ->
                    tryFrictionlessAuthentication(
                            activity,
                            frictionlessAuthentication,
                            authenticationURL = authenticationURL,
                            transaction = transaction,
                            onAuthenticated = {
                                onSuccess()
                                cleanUp(transaction)
                            },
                            onFailed = {
                                onFailed(it)
                                cleanUp(transaction)
                            },
                            onCancelled = {
                                onCancel()
                                cleanUp(transaction)
                            }
                    )

                },
                onError = { onErrorEvent(onFailed, PaymentAuthenticationException(it)) }
        )

    }

    /**
     * Builds the request from the authenticationURL taken from the unprocessed response and from
     * the session's content type. A direct success ends the flow. A challenge is handed to
     * challengeOrchestrator with the same transaction and content type, so the challenge continues
     * the transaction set up during init. Errors from the challenge already arrive as
     * PaymentAuthenticationException and are passed on as they are, while network errors from the
     * interactor are wrapped first.
     */
    private fun tryFrictionlessAuthentication(activity: Activity,
                                              domain: CheckoutAuthDomain,
                                              authenticationURL: String,
                                              transaction: Transaction, onAuthenticated: () -> Unit,
                                              onFailed: (PaymentAuthenticationException) -> Unit,
                                              onCancelled: () -> Unit) {
        interactor.tryFrictionlessAuthentication(
                networkRequest = requestBuilder.build(authenticationURL, domain, session.paymentFlow.contentType),
                onSuccess = {
                    onAuthenticated()
                },
                onChallenge = { challenge ->
                    challengeOrchestrator.performChallenge(
                            challenge = challenge,
                            contentType = session.paymentFlow.contentType,
                            transaction = transaction,
                            activity = activity,
                            onSuccess = {
                                onAuthenticated()
                            },
                            onError = { error ->
                                onFailed(error)
                            },
                            onCancel = {
                                onCancelled()
                            }
                    )
                },
                onError = { error ->
                    onFailed(PaymentAuthenticationException(error))
                }
        )
    }

    /**
     * Posts to the session's authenticatePaymentRequest URL with the session's content type. The
     * interactor's three outcomes map one-to-one onto the given callbacks; the unprocessed case
     * carries the directory server data that the next stage needs.
     */
    private fun tryFrictionlessWithoutFingerprintAuthentication(
            onAuthenticated: () -> Unit,
            onUnprocessed: (CheckoutAuthWithoutFingerprintDomain) -> Unit,
            onFailed: (FrictionlessWithoutFingerprintException) -> Unit
    ) {
        interactorWithoutFingerprint.tryFrictionlessWithoutFingerprintAuthentication(
                networkRequest = requestBuilderWithoutFingerprint.build(
                        url = session.authenticatePaymentRequest.url,
                        contentType = session.paymentFlow.contentType
                ),
                onError = { onFailed(it) },
                onSuccess = { onAuthenticated() },
                onUnprocessed = { onUnprocessed(it) }
        )
    }

    /**
     * Cleans up before notifying the caller, so by the time onFailed runs the payment orchestrator
     * has already been asked to release its state. The other branches notify first and clean up
     * afterwards.
     */
    private fun onErrorEvent(onFailed: (PaymentAuthenticationException) -> Unit, error: PaymentAuthenticationException) {
        cleanUp(null)
        onFailed(error)
    }

    /**
     * Delegates to the shared payment orchestrator; null is passed on the paths where no
     * transaction was ever handed back.
     */
    @VisibleForTesting
    internal fun cleanUp(transaction: Transaction? = null) {
        paymentOrchestrator.cleanUp(transaction)
    }

    companion object Factory {
        /**
         * Creates a single CheckoutPaymentOrchestrator and gives it both to this class and to the
         * challenge orchestrator, so their transaction state is shared. The same network client
         * and Gson instance go to both interactors and both request builders.
         */
        fun create(appContext: Context,
                   session: CheckoutSessionDomain,
                   sdkConfiguration: SdkConfiguration,
                   networkClient: NetworkClient,
                   gson: Gson,
                   eventListener: EventListener): CheckoutPaymentAuthOrchestrator {

            val paymentOrchestrator = CheckoutPaymentOrchestrator.Factory.create(
                    appContext = appContext,
                    checkoutEnvironment = checkoutEnvironment(sdkConfiguration),
                    sdkConfiguration = sdkConfiguration,
                    gson = gson,
                    networkClient = networkClient
            )
            return CheckoutPaymentAuthOrchestrator(
                    session = session,
                    paymentOrchestrator = paymentOrchestrator,
                    challengeOrchestrator = CheckoutChallengeOrchestrator.Factory.create(paymentOrchestrator, eventListener),
                    interactor = CheckoutAuthInteractor.Factory.create(networkClient, gson),
                    interactorWithoutFingerprint = CheckoutAuthWithoutFingerprintInteractor.Factory.create(networkClient, gson),
                    requestBuilder = CheckoutAuthRequestBuilder.Factory.create(gson, CheckoutAuthRequestMapper()),
                    requestBuilderWithoutFingerprint = CheckoutAuthWithoutFingerprintRequestBuilder.Factory.create(gson),
                    eventListener = eventListener
            )
        }

        /**
         * Maps the SDK's environment type onto the 3DS library's Environment, with STAGING sent to
         * SANDBOX. The when is used as an expression with no else, so adding an EnvironmentType
         * value stops compilation until it is mapped here.
         */
        private fun checkoutEnvironment(sdkConfiguration: SdkConfiguration) =
                when (val environmentType = sdkConfiguration.environmentType) {
                    EnvironmentType.PRODUCTION -> Environment.PRODUCTION
                    EnvironmentType.STAGING -> Environment.SANDBOX
                }
    }

}
