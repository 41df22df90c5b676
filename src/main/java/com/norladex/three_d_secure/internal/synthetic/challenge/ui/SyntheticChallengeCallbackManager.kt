/*
 * Holds one process-wide callback and relays challenge outcomes (result, cancel, error) to it from
 * the UI actions. setCallback must run before those actions fire, and a later call replaces the
 * earlier callback.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui

import com.norladex.three_d_secure.internal.synthetic.challenge.SyntheticChallengeException

internal object SyntheticChallengeCallbackManager {
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun clearCallback() {
        this.callback = null
    }

    interface Callback {
        fun onSuccess(result: SyntheticChallengeResult)
        fun onCancel()
        fun onError(error: SyntheticChallengeException)
    }

    // callback functions (activity -> sdk)
    fun onResult(result: SyntheticChallengeResult) {
        // With no callback set, each of these relay calls is silently dropped.
        callback?.onSuccess(result)
    }

    fun onCancel() {
        callback?.onCancel()
    }

    fun onError(error: SyntheticChallengeException) {
        callback?.onError(error)
    }
}
