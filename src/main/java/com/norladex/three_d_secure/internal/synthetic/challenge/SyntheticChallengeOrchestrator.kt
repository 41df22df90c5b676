/*
 * Runs a synthetic challenge end to end. The UI interactor shows the challenge on the given
 * activity, and when it yields a result, that result's token is posted to the challenge
 * authentication URL. Failures from the UI step and from the network call are both wrapped in
 * PaymentAuthenticationException before reaching onError, while cancellation goes straight to
 * onCancel. The factory wires the UI interactor to the SyntheticChallengeCallbackManager object
 * and builds the network side from the given client and Gson.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import android.app.Activity
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.synthetic.challenge.ui.SyntheticChallengeCallbackManager
import com.norladex.three_d_secure.internal.synthetic.challenge.ui.SyntheticChallengeResult
import com.norladex.three_d_secure.internal.synthetic.frictionless.SyntheticFrictionlessAuthenticationResponse
import events.EventListener

internal class SyntheticChallengeOrchestrator(
    private val eventListener: EventListener,
    private val syntheticChallengeUIInteractor: SyntheticChallengeUIInteractor,
    private val syntheticAuthenticateInteractor: SyntheticChallengeAuthenticateInteractor,
    private val syntheticRequestDomainMapper: SyntheticChallengeRequestDomainMapper
) {
    fun performChallenge(
        challenge: SyntheticFrictionlessAuthenticationResponse.Challenge,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit,
    ) {
        syntheticChallengeUIInteractor.onChallenge(
            challenge.response,
            activity,
            { result: SyntheticChallengeResult -> // On Success
                syntheticAuthenticateInteractor.authenticate(
                    syntheticRequestDomainMapper.map(challenge.response.challengeAuthenticateRequest.url),
                    { onSuccess() },
                    { error -> onError(PaymentAuthenticationException(error)) },
                    result.token
                )
            },
            { error -> // On Error
                onError(PaymentAuthenticationException(error))
            },
            { onCancel() } // On Cancel
        )

        // The started event is sent after onChallenge returns rather than from inside a callback,
        // so it could follow a callback if the UI interactor invokes one synchronously.
        eventListener.onChallengeStarted(challenge.response.transactionId)
    }

    companion object Factory {
        fun create(
            eventListener: EventListener,
            networkClient: NetworkClient,
            gson: Gson
        ) = SyntheticChallengeOrchestrator(
            eventListener = eventListener,
            syntheticChallengeUIInteractor = SyntheticChallengeUIInteractor(SyntheticChallengeCallbackManager),
            syntheticAuthenticateInteractor = SyntheticChallengeAuthenticateInteractor.create(networkClient, gson),
            syntheticRequestDomainMapper = SyntheticChallengeRequestDomainMapper()
        )
    }
}
