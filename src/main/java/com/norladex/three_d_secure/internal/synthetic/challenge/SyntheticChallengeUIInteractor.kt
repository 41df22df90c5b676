/*
 * Launches the synthetic challenge screen and routes its outcome back to the caller's lambdas.
 * onChallenge registers a DelegatingCallback with the shared callback manager and then starts the
 * activity. Each outcome runs the matching lambda and then clears the registered callback.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import android.app.Activity
import com.norladex.three_d_secure.internal.synthetic.challenge.ui.SyntheticChallengeActivity
import com.norladex.three_d_secure.internal.synthetic.challenge.ui.SyntheticChallengeCallbackManager
import com.norladex.three_d_secure.internal.synthetic.challenge.ui.SyntheticChallengeResult

internal class SyntheticChallengeUIInteractor(
        private val callbackManger: SyntheticChallengeCallbackManager
) {

    fun onChallenge(
            challengeResponse: SyntheticChallengeResponseDomain,
            activity: Activity,
            onComplete: (SyntheticChallengeResult) -> Unit,
            onError: (SyntheticChallengeException) -> Unit,
            onCancel: () -> Unit
    ) {
        // The callback is set before startActivity, so it is already registered by the time the
        // activity reports an outcome.
        callbackManger.setCallback(DelegatingCallback(onComplete, onCancel, onError))
        challengeResponse.payload
        activity.startActivity(SyntheticChallengeActivity.createIntent(activity))
    }

    /**
     * Declared as an inner class so it can reach the enclosing callback manager; in each override
     * the caller's lambda runs first and the callback is cleared afterwards.
     */
    inner class DelegatingCallback(
            private val onComplete: (SyntheticChallengeResult) -> Unit,
            private val onCancelCall: () -> Unit,
            private val onErrorCall: (SyntheticChallengeException) -> Unit
    ) : SyntheticChallengeCallbackManager.Callback {
        override fun onCancel() {
            this.onCancelCall()
            callbackManger.clearCallback()
        }

        override fun onError(error: SyntheticChallengeException) {
            this.onErrorCall(error)
            callbackManger.clearCallback()
        }

        override fun onSuccess(result: SyntheticChallengeResult) {
            this.onComplete(result)
            callbackManger.clearCallback()
        }
    }
}
