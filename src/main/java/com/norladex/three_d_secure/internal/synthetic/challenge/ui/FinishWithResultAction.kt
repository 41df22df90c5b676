/*
 * Hands the stored token to the registered callback as a successful challenge result.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui

internal class FinishWithResultAction(private val token: String) : () -> Unit {

    override fun invoke() {
        SyntheticChallengeCallbackManager.onResult(SyntheticChallengeResult(token))
    }
}
