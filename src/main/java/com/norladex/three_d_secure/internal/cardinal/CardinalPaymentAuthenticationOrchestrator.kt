/*
 * Runs one payment authentication in fixed stages. First the payment orchestrator is initialised
 * with the session JWT. The consumer session id it returns then goes into a frictionless
 * authentication request. If that request answers with a challenge, the challenge orchestrator
 * runs it against the caller's activity. Every branch that ends the flow, whether success, error
 * or cancel at any stage, calls paymentOrchestrator.cleanUp() first. It then calls one of the
 * caller's callbacks and finally reports an event to the EventListener.
 */
package com.norladex.three_d_secure.internal.cardinal

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeOrchestrator
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationInteractor
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationRequestBuilder
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.CardinalSessionDomain
import events.EventListener

internal class CardinalPaymentAuthenticationOrchestrator(
    override val session: CardinalSessionDomain,
    internal val paymentOrchestrator: CardinalPaymentOrchestrator,
    private val challengeOrchestrator: CardinalChallengeOrchestrator,
    private val frictionlessAuthenticationInteractor: CardinalFrictionlessAuthenticationInteractor,
    private val frictionlessRequestBuilder: CardinalFrictionlessAuthenticationRequestBuilder,
    private val eventListener: EventListener
) : PaymentAuthenticationOrchestrator {

    companion object Factory {
        fun create(
            appContext: Context,
            sdkConfiguration: SdkConfiguration,
            session: CardinalSessionDomain,
            networkClient: NetworkClient,
            gson: Gson,
            eventListener: EventListener
        ): CardinalPaymentAuthenticationOrchestrator {
            // This single instance goes both to the challenge orchestrator and to this class, so
            // both work on the same object.
            val paymentOrchestrator =
                CardinalPaymentOrchestrator.create(appContext, sdkConfiguration, networkClient, gson)

            return CardinalPaymentAuthenticationOrchestrator(
                session,
                paymentOrchestrator,
                CardinalChallengeOrchestrator.create(paymentOrchestrator, networkClient, sdkConfiguration, eventListener)
            ,
                CardinalFrictionlessAuthenticationInteractor.create(networkClient, gson),
                CardinalFrictionlessAuthenticationRequestBuilder.create(gson),
                eventListener
            )
        }
    }

    /**
     * Second stage, reached only after a successful init. Each handler keeps the same order:
     * cleanUp, then the caller's callback, then the listener event, so listeners hear of an
     * outcome only after the caller has. Errors from the frictionless interactor are wrapped in
     * PaymentAuthenticationException here. Challenge errors arrive already typed and are passed on
     * unchanged. The caller's onCancel is reachable only through the challenge branch.
     */
    private fun tryFrictionlessAuthentication(
        activity: Activity,
        consumerSessionId: String,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // The request is built from the session's authenticatePaymentRequest plus the consumer
        // session id that init produced.
        frictionlessAuthenticationInteractor.tryFrictionlessAuthentication(
            frictionlessRequestBuilder.build(session.authenticatePaymentRequest, consumerSessionId),
            onSuccess = {
                paymentOrchestrator.cleanUp()
                onSuccess()
                eventListener.frictionlessSucceeded()
            },
            onChallenge = { challengeResponse ->
                challengeOrchestrator.performChallenge(
                    challengeResponse,
                    activity,
                    onSuccess = {
                        paymentOrchestrator.cleanUp()
                        onSuccess()
                        notifyOnSuccess(challengeResponse)
                    },
                    onError = { error ->
                        paymentOrchestrator.cleanUp()
                        onError(error)
                        notifyOnError(challengeResponse)
                    },
                    onCancel = {
                        paymentOrchestrator.cleanUp()
                        onCancel()
                        notifyOnCancel(challengeResponse)
                    }
                )
            },
            onError = { error ->
                paymentOrchestrator.cleanUp()
                onError(
                    PaymentAuthenticationException(error)
                )
                eventListener.frictionlessFailed(error)
            }
        )
    }

    /**
     * Entry point. If init fails, the frictionless and challenge stages never run: cleanUp
     * happens, the error is wrapped, and an initialisation-error event is sent instead.
     */
    override fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit,
    ) {
        paymentOrchestrator.init(
            jwt = session.jwt,
            onSuccess = { consumerSessionId ->
                tryFrictionlessAuthentication(
                    activity,
                    consumerSessionId,
                    onSuccess,
                    onError,
                    onCancel
                )
            },
            onError = { error ->
                paymentOrchestrator.cleanUp()

                onError(PaymentAuthenticationException(error))
                eventListener.cardinalAuthorisationInitializationError(error)
            })
    }

    /**
     * Chooses the success event by challenge version: V1 leads to challengeV1Succeeded, and V2 to
     * challengeV2Succeeded.
     */
    private fun notifyOnSuccess(challenge: CardinalFrictionlessAuthenticationResponse.Challenge) {
        when (challenge) {
            is CardinalFrictionlessAuthenticationResponse.Challenge.V1 -> eventListener.challengeV1Succeeded()
            is CardinalFrictionlessAuthenticationResponse.Challenge.V2 -> eventListener.challengeV2Succeeded()
        }
    }
    /**
     * Same version split as notifyOnSuccess, but for failure events. It runs after the caller's
     * onError has already been called.
     */
    private fun notifyOnError(challenge: CardinalFrictionlessAuthenticationResponse.Challenge) {
        when (challenge) {
            is CardinalFrictionlessAuthenticationResponse.Challenge.V1 -> eventListener.challengeV1Failed()
            is CardinalFrictionlessAuthenticationResponse.Challenge.V2 -> eventListener.challengeV2Failed()
        }
    }
    /**
     * Version split for cancellation events. It runs after cleanUp and the caller's onCancel.
     */
    private fun notifyOnCancel(challenge: CardinalFrictionlessAuthenticationResponse.Challenge) {
        when (challenge) {
            is CardinalFrictionlessAuthenticationResponse.Challenge.V1 -> eventListener.challengeV1Cancelled()
            is CardinalFrictionlessAuthenticationResponse.Challenge.V2 -> eventListener.challengeV2Cancelled()
        }
    }
}
