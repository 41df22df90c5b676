/*
 * Runs payment authentication for a V1 session by first trying a frictionless request and falling
 * back to an interactive challenge when the reply asks for one. The request is built from the
 * session's payment request and payment flow, then handed to the frictionless interactor. Each of
 * the interactor's outcomes goes either straight to the caller or through the challenge
 * orchestrator. Every outcome calls the caller's callback first and then reports the matching
 * redirect event to the event listener. The Factory companion builds all collaborators from one
 * network client, Gson instance and SDK configuration.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import android.app.Activity
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.V1SessionDomain
import com.norladex.three_d_secure.internal.v1.V1ChallengeOrchestrator
import events.EventListener

@OptIn(ExperimentalThreeDs1Api::class)
internal class V1PaymentAuthenticationOrchestrator(
    override val session: V1SessionDomain,
    private val v1FrictionlessAuthenticationRequestBuilder: V1FrictionlessAuthenticationRequestBuilder,
    private val v1FrictionlessAuthenticationInteractor: V1FrictionlessAuthenticationInteractor,
    private val v1ChallengeOrchestrator: V1ChallengeOrchestrator,
    private val eventListener: EventListener,
) : PaymentAuthenticationOrchestrator {

    /**
     * onCancel is reached only through the challenge path, because the frictionless call is given
     * no cancel callback.
     */
    override fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        v1FrictionlessAuthenticationInteractor.tryFrictionlessAuthentication(
            v1FrictionlessAuthenticationRequestBuilder.build(
                session.authenticatePaymentRequest,
                session.paymentFlow
            ),
            {
                onSuccess()
                eventListener.onRedirectAuthenticationSuccess()
            },
            {
                // The challenge callbacks mirror the outer ones, so the caller gets the same
                // success, error and cancel handling whether or not a challenge took place.
                v1ChallengeOrchestrator.performChallenge(
                    it.challengeResponse,
                    activity,
                    {
                        onSuccess()
                        eventListener.onRedirectAuthenticationSuccess()
                    },
                    {
                        onError(it)
                        eventListener.onRedirectAuthenticationFailure()
                    },
                    {
                        onCancel()
                        eventListener.onRedirectAuthenticationCancel()
                    }
                )
                // This event is sent only after performChallenge returns, so if that call finishes
                // synchronously, listeners get it after the challenge's own outcome event.
                eventListener.onRedirectAuthenticationChallenge()
            },
            {
                // The raw failure is wrapped so onError always receives a
                // PaymentAuthenticationException, the same type that challenge errors deliver.
                onError(PaymentAuthenticationException(it))
                eventListener.onRedirectAuthenticationFailure()
            },
        )
    }

    companion object Factory {
        fun create(
            session: V1SessionDomain,
            networkClient: NetworkClient,
            gson: Gson,
            sdkConfiguration: SdkConfiguration,
            eventListener: EventListener,
        ): V1PaymentAuthenticationOrchestrator =
            V1PaymentAuthenticationOrchestrator(
                session,
                V1FrictionlessAuthenticationRequestBuilder.Factory.create(gson),
                V1FrictionlessAuthenticationInteractor.Factory.create(
                    networkClient, gson
                ),
                V1ChallengeOrchestrator.Factory.create(
                    networkClient, sdkConfiguration
                ),
                eventListener
            )
    }
}
