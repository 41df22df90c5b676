/*
 * Treats back navigation as cancellation and forwards it to the registered callback.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui

internal object HandleOnBackPressedAction : () -> Unit {

    override fun invoke() {
        SyntheticChallengeCallbackManager.onCancel()
    }

}
