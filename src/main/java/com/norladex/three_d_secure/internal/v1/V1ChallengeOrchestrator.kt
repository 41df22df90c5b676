/*
 * Runs a V1 challenge in two stages. The UI interactor shows the challenge on the given activity,
 * and only when it completes does the authentication interactor send the request carried in the
 * challenge response. Errors from either stage are wrapped in PaymentAuthenticationException
 * before they reach the caller, while cancel passes straight through.
 */
package com.norladex.three_d_secure.internal.v1

import android.app.Activity
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.authentication.challenge.V1ChallengeAuthenticationInteractor
import com.norladex.three_d_secure.internal.network.NetworkClient

internal class V1ChallengeOrchestrator(
    private val v1ChallengeUiInteractor: V1ChallengeUiInteractor,
    private val v1ChallengeAuthenticationInteractor: V1ChallengeAuthenticationInteractor,
) {

    /**
     * onSuccess fires only after authentication succeeds, not when the UI finishes. A UI cancel
     * skips authentication entirely, and an authentication error is wrapped the same way as a UI
     * error.
     */
    fun performChallenge(
        challengeResponse: V1ChallengeResponseDomain,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) =
        v1ChallengeUiInteractor.onChallenge(
            challengeResponse,
            activity,
            onComplete = {
                v1ChallengeAuthenticationInteractor.authenticate(
                    request = challengeResponse.authenticationRequest,
                    onSuccess = onSuccess,
                    onError = { error ->
                        onError(PaymentAuthenticationException(error))
                    }
                )
            },
            onError = { error -> onError(PaymentAuthenticationException(error) )},
            onCancel = onCancel
        )

    companion object Factory {
        // Passes the singleton callback manager, so the UI interactor of every orchestrator uses
        // the same manager.
        fun create(networkClient: NetworkClient, sdkConfiguration: SdkConfiguration) =
            V1ChallengeOrchestrator(
                v1ChallengeUiInteractor = V1ChallengeUiInteractor(
                    callbackManager = V1ChallengeCallbackManager,
                    sdkConfiguration = sdkConfiguration
                ),
                v1ChallengeAuthenticationInteractor = V1ChallengeAuthenticationInteractor.Factory.create(networkClient = networkClient)
            )
    }
}
