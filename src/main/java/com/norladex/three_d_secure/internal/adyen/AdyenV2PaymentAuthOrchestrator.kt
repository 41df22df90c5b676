/*
 * Authenticates a payment with 3-D Secure in stages and reports the outcome through the caller's
 * onSuccess, onError and onCancel callbacks. It first sends a request without a device
 * fingerprint. Only when that request comes back unprocessed does it set up a transaction from the
 * returned directory server data and send a frictionless request. If the server answers that
 * request with a challenge, the challenge orchestrator handles it. Every finishing path calls
 * cleanUp on the shared payment orchestrator, passing the transaction once one exists.
 */
package com.norladex.three_d_secure.internal.adyen

import android.app.Activity
import android.content.Context
import com.adyen.threeds2.Transaction
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.FrictionlessWithoutFingerprintException
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeOrchestrator
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthDomain
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthInteractor
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthRequestBuilder
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthRequestMapperV2
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthWithoutFingerprintDomain
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthWithoutFingerprintInteractor
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthWithoutFingerprintRequestBuilder
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.AdyenV2SessionDomain
import events.EventListener

/**
 * The session supplies the first request's URL and the paymentFlow content type, which both
 * request builders and the challenge step use.
 */
internal class AdyenV2PaymentAuthOrchestrator(
    override val session: AdyenV2SessionDomain,
    private val paymentOrchestrator: AdyenPaymentOrchestrator,
    private val challengeOrchestrator: AdyenChallengeOrchestrator,
    private val interactor: AdyenAuthInteractor,
    private val interactorWithoutFingerprint: AdyenAuthWithoutFingerprintInteractor,
    private val requestBuilder: AdyenAuthRequestBuilder,
    private val requestBuilderWithoutFingerprint: AdyenAuthWithoutFingerprintRequestBuilder,
    private val eventListener: EventListener
) : PaymentAuthenticationOrchestrator {

    /**
     * The transaction defaults to null for paths that end before paymentOrchestrator.init has
     * produced one.
     */
    private fun cleanUp(transaction: Transaction? = null) = paymentOrchestrator.cleanUp(transaction)

    /**
     * Reports failures that happen before any transaction exists.
     */
    private fun onErrorEvent(
        onError: (PaymentAuthenticationException) -> Unit,
        e: PaymentAuthenticationException
    ) {
        // This path cleans up before telling the caller, while the other paths notify first and
        // clean up after.
        cleanUp()
        onError(e)
    }

    /**
     * Handles the unprocessed result of the fingerprint-less step by moving on to
     * fingerprint-based authentication.
     */
    private fun onUnprocessed(
        domain: AdyenAuthWithoutFingerprintDomain,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // The directory server id, public key, root certificates and specification version all
        // come from the unprocessed response. On success, init yields the frictionless request
        // data and the transaction. That transaction is captured here so every later outcome can
        // release it through cleanUp(transaction).
        paymentOrchestrator.init(
            domain.directoryServerId,
            domain.publicKey,
            domain.directoryServerRootCertificates,
            domain.specificationVersion,
            onSuccess = { frictionlessAuthentication, transaction ->
                tryFrictionlessAuthentication(
                    activity,
                    frictionlessAuthentication,
                    domain.authenticationURL,
                    transaction,
                    onSuccess = {
                        onSuccess()
                        cleanUp(transaction)
                    },
                    onError = { e ->
                        onError(e)
                        cleanUp(transaction)
                    },
                    onCancel = {
                        onCancel()
                        cleanUp(transaction)
                    }
                )
            },
            onError = { e -> onErrorEvent(onError, PaymentAuthenticationException(e)) }
        )
    }

    /**
     * Builds the request from the authentication URL, the frictionless data and the content type,
     * and does no cleanup itself, because the wrappers passed from onUnprocessed do it.
     */
    private fun tryFrictionlessAuthentication(
        activity: Activity,
        domain: AdyenAuthDomain,
        authenticationUrl: String,
        transaction: Transaction,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // A challenge reuses the same transaction and activity. Errors from the challenge pass
        // through unchanged, while interactor errors are wrapped in
        // PaymentAuthenticationException.
        interactor.tryFrictionlessAuthentication(
            requestBuilder.build(authenticationUrl, domain, session.paymentFlow.contentType),
            onSuccess = {
                onSuccess()
            },
            onChallenge = { challenge ->
                challengeOrchestrator.performChallenge(
                    challenge,
                    session.paymentFlow.contentType,
                    transaction,
                    activity,
                    onSuccess = {
                        onSuccess()
                    },
                    onError = { e ->
                        onError(e)
                    },
                    onCancel = {
                        onCancel()
                    }
                )
            },
            onError = { e ->
                onError(PaymentAuthenticationException(e))
            }
        )
    }

    /**
     * The first network step yields one of three outcomes: authenticated outright, unprocessed
     * with the data needed for a fingerprint-based attempt, or failed.
     */
    private fun tryFrictionlessWithoutFingerprintAuthentication(
        onSuccess: () -> Unit,
        onUnprocessed: (AdyenAuthWithoutFingerprintDomain) -> Unit,
        onError: (FrictionlessWithoutFingerprintException) -> Unit
    ) {
        // The arguments after the request are positional, in the order success, unprocessed, then
        // error, so reordering the lambdas would swap the outcomes.
        interactorWithoutFingerprint.tryFrictionlessWithoutFingerprintAuthentication(
            requestBuilderWithoutFingerprint.build(
                session.authenticatePaymentRequest.url,
                session.paymentFlow.contentType
            ), {
                onSuccess()
            },
            {
                onUnprocessed(it)
            },
            { onError(it) }
        )
    }

    /**
     * Entry point for the whole flow.
     */
    override fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // The unprocessed branch gets the caller's raw callbacks rather than wrapped ones, because
        // onUnprocessed adds its own cleanup tied to the transaction. Wrapping them here as well
        // would call cleanUp twice on those paths.
        tryFrictionlessWithoutFingerprintAuthentication(
            onSuccess = {
                onSuccess()
                cleanUp()
            },
            onUnprocessed = {
                onUnprocessed(it, activity, onSuccess, onError, onCancel)
            },
            onError = { e ->
                onError(PaymentAuthenticationException(e))
                cleanUp()
            }
        )
    }

    /**
     * Builds the orchestrator with all of its collaborators.
     */
    companion object Factory {
        /**
         * The same NetworkClient and Gson are handed to every interactor and request builder.
         */
        fun create(
            appContext: Context,
            session: AdyenV2SessionDomain,
            sdkConfiguration: SdkConfiguration,
            networkClient: NetworkClient,
            gson: Gson,
            eventListener: EventListener
        ): AdyenV2PaymentAuthOrchestrator {
            // The same payment orchestrator is shared with the challenge orchestrator
            val paymentOrchestrator = AdyenPaymentOrchestrator.create(appContext, sdkConfiguration, gson, networkClient)
            // The constructor arguments are positional, so their order must match the
            // constructor's parameter list.
            return AdyenV2PaymentAuthOrchestrator(
                session,
                paymentOrchestrator,
                AdyenChallengeOrchestrator.create(
                    paymentOrchestrator,
                    eventListener
                ),
                AdyenAuthInteractor.create(networkClient, gson),
                AdyenAuthWithoutFingerprintInteractor.create(networkClient, gson),
                AdyenAuthRequestBuilder.create(gson, AdyenAuthRequestMapperV2()),
                AdyenAuthWithoutFingerprintRequestBuilder.create(gson),
                eventListener
            )
        }
    }
}
