/*
 * Runs payment authentication for a synthetic session. It first checks the activity, then builds a
 * frictionless request from the session's authenticatePaymentRequest and id and sends it through
 * the interactor. A frictionless success calls onSuccess directly. A challenge result goes to
 * SyntheticChallengeOrchestrator with the same activity and callbacks, and a frictionless error is
 * wrapped in PaymentAuthenticationException. Factory builds every collaborator from one shared
 * NetworkClient and Gson.
 */
package com.norladex.three_d_secure.internal.synthetic

import android.app.Activity
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.SyntheticSessionDomain
import com.norladex.three_d_secure.internal.synthetic.challenge.SyntheticChallengeOrchestrator
import com.norladex.three_d_secure.internal.synthetic.frictionless.SyntheticFrictionlessAuthenticationInteractor
import com.norladex.three_d_secure.internal.synthetic.frictionless.SyntheticFrictionlessAuthenticationRequestBuilder
import com.norladex.three_d_secure.internal.synthetic.frictionless.SyntheticFrictionlessAuthenticationResponseConverterFactory
import events.EventListener

internal class SyntheticPaymentAuthOrchestrator(
    override val session: SyntheticSessionDomain,
    private val eventListener: EventListener,
    private val challengeOrchestrator: SyntheticChallengeOrchestrator,
    private val frictionlessRequestBuilder: SyntheticFrictionlessAuthenticationRequestBuilder,
    private val frictionlessAuthenticationInteractor: SyntheticFrictionlessAuthenticationInteractor
) : PaymentAuthenticationOrchestrator {

    override fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // Passes the caller's three callbacks through unchanged, so they are the only way results
        // come back.
        tryFrictionlessAuthentication(activity, onSuccess, onError, onCancel)
    }

    private fun tryFrictionlessAuthentication(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // This check runs before the frictionless attempt is started.
        if (activity.isImmersive) {
            // An immersive activity cancels the authentication right away
            onCancel()
            // Returning here means that once onCancel has fired, no frictionless request is built
            // or sent.
            return
        }

        // The session id goes in as referenceId, which ties the request to the session this
        // orchestrator was built for. Challenge errors are forwarded as they are, since they
        // already arrive as PaymentAuthenticationException. Only frictionless errors are wrapped.
        frictionlessAuthenticationInteractor.tryFrictionlessAuthentication(
            networkRequest = frictionlessRequestBuilder.build(
                request = session.authenticatePaymentRequest,
                referenceId = session.id
            ),
            onSuccess = {
                onSuccess()
            },
            onChallenge = { challenge ->
                challengeOrchestrator.performChallenge(
                    challenge = challenge,
                    activity = activity,
                    onSuccess = {
                        onSuccess()
                    },
                    onError = {
                        onError(it)
                    },
                    onCancel = { onCancel() }
                )
            },
            onError = {
                onError(
                    PaymentAuthenticationException(it)
                )
            }
        )
    }

    companion object Factory {
        /**
         * Gives the same eventListener to this orchestrator and to the challenge orchestrator. It
         * also reuses one NetworkClient for both the challenge flow and the frictionless
         * interactor, and one Gson for the builder and the converters.
         */
        fun create(
            session: SyntheticSessionDomain,
            networkClient: NetworkClient,
            gson: Gson,
            eventListener: EventListener
        ) = SyntheticPaymentAuthOrchestrator(
            session = session,
            eventListener = eventListener,
            challengeOrchestrator = SyntheticChallengeOrchestrator.create(
                eventListener = eventListener,
                networkClient = networkClient,
                gson = gson
            ),
            frictionlessRequestBuilder = SyntheticFrictionlessAuthenticationRequestBuilder.create(
                gson
            ),
            frictionlessAuthenticationInteractor = SyntheticFrictionlessAuthenticationInteractor(
                networkClient = networkClient,
                responseConverterFactory = SyntheticFrictionlessAuthenticationResponseConverterFactory.create(gson)
            )
        )
    }
}
