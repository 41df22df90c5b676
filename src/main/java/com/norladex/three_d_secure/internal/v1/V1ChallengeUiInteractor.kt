/*
 * Starts the v1 challenge screen and sends its outcome to lambdas supplied by the caller.
 * onChallenge first registers a DelegatingCallback with the callback manager and then starts the
 * activity for result, so the callback is set before the screen can report. The callback turns a
 * cancel, a Complete or an Error into the matching lambda and then clears itself from the manager.
 */
package com.norladex.three_d_secure.internal.v1

import android.app.Activity
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.utils.exhaustive
import com.norladex.three_d_secure.internal.v1.ui.V1ChallengeExecutorActivity
import com.norladex.three_d_secure.internal.v1.ui.V1ChallengeResult

private const val V1_CHALLENGE_REQUEST_CODE = 0

internal class V1ChallengeUiInteractor(
    private val callbackManager: V1ChallengeCallbackManager,
    private val sdkConfiguration: SdkConfiguration
) {

    private fun startActivity(activity: Activity, domain: V1ChallengeResponseDomain) {
        // The challenge screen is started with the configured customisation.
        val intent = V1ChallengeExecutorActivity.createIntent(activity, sdkConfiguration.uiCustomisation?.v1ChallengeSettings, domain)
        activity.startActivityForResult(intent, V1_CHALLENGE_REQUEST_CODE)
    }

    fun onChallenge(
        challengeResponse: V1ChallengeResponseDomain,
        activity: Activity,
        onComplete: () -> Unit,
        onError: (V1ChallengeException) -> Unit,
        onCancel: () -> Unit
    ) {
        callbackManager.setCallback(DelegatingCallback(onComplete, onError, onCancel))
        startActivity(activity, challengeResponse)
    }

    /**
     * It is an inner class so that it can reach the enclosing interactor's callbackManager and
     * clear itself after firing.
     */
    inner class DelegatingCallback(
        private val onComplete: () -> Unit,
        private val onError: (V1ChallengeException) -> Unit,
        private val onCancel: () -> Unit
    ) : V1ChallengeCallbackManager.Callback {
        override fun onCancel() {
            onCancel.invoke()
            callbackManager.clearCallback()
        }

        override fun onResult(result: V1ChallengeResult) {
            // Calling .exhaustive makes this when an expression, so the compiler rejects it unless
            // every V1ChallengeResult subtype has a branch.
            when (result) {
                is V1ChallengeResult.Complete -> onComplete.invoke()
                is V1ChallengeResult.Error -> onError.invoke(V1ChallengeException(result.message))
            }.exhaustive

            // The callback is cleared only after the lambda returns, so if the lambda throws, the
            // callback stays registered.
            callbackManager.clearCallback()
        }
    }
}
