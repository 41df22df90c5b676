/*
 * Sends a 3DS challenge to the right handler based on its protocol version, passing the same
 * activity and callbacks through unchanged. V2 challenges go to the Cardinal payment orchestrator,
 * which runs the SDK challenge UI and then sends the follow-up authentication request. V1
 * challenges go to a V1 orchestrator. The factory takes the Cardinal orchestrator as given but
 * builds the V1 one from the network client and SDK configuration.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import android.app.Activity
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.cardinal.CardinalPaymentOrchestrator
import com.norladex.three_d_secure.internal.cardinal.frictionless.CardinalFrictionlessAuthenticationResponse
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.v1.V1ChallengeOrchestrator
import events.EventListener

internal class CardinalChallengeOrchestrator(
    private val cardinalPaymentOrchestrator: CardinalPaymentOrchestrator,
    private val v1ChallengeOrchestrator: V1ChallengeOrchestrator,
    private val eventListener: EventListener
) {
    /**
     * Exactly one of the callbacks is expected to fire per challenge, whichever version handles
     * it.
     */
    fun performChallenge(
        challenge: CardinalFrictionlessAuthenticationResponse.Challenge,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        when (challenge) {
            is CardinalFrictionlessAuthenticationResponse.Challenge.V2 -> {
                // The V2 response carries the transaction id, payload and follow-up authenticate
                // request that the Cardinal orchestrator consumes.
                cardinalPaymentOrchestrator.performChallenge(
                    challengeResponse = challenge.response,
                    activity = activity,
                    onSuccess = onSuccess,
                    onError = onError,
                    onCancel = onCancel
                )
            }
            is CardinalFrictionlessAuthenticationResponse.Challenge.V1 -> {
                // V1 responses bypass the Cardinal payment orchestrator, but they get the same
                // callbacks, so callers handle both versions alike.
                v1ChallengeOrchestrator.performChallenge(
                    challengeResponse = challenge.response,
                    activity = activity,
                    onSuccess = onSuccess,
                    onError = onError,
                    onCancel = onCancel
                )
            }
        }
    }

    companion object Factory {
        fun create(
            cardinalPaymentOrchestrator: CardinalPaymentOrchestrator,
            networkClient: NetworkClient,
            sdkConfiguration: SdkConfiguration,
            eventListener: EventListener
        ): CardinalChallengeOrchestrator {
            // The V1 orchestrator is built fresh on each call.
            return CardinalChallengeOrchestrator(
                cardinalPaymentOrchestrator = cardinalPaymentOrchestrator,
                v1ChallengeOrchestrator = V1ChallengeOrchestrator.create(
                    networkClient = networkClient,
                    sdkConfiguration = sdkConfiguration
                ),
                eventListener = eventListener
            )
        }
    }
}
