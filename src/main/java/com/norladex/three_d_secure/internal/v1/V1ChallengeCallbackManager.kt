/*
 * Holds one process-wide challenge listener, and onResult forwards activity results to it.
 * setCallback replaces any earlier listener, and clearCallback removes it.
 */
package com.norladex.three_d_secure.internal.v1

import android.app.Activity
import com.norladex.three_d_secure.internal.v1.ui.V1ChallengeResult

internal object V1ChallengeCallbackManager {

    interface Callback {
        fun onResult(result: V1ChallengeResult)
        fun onCancel()
    }

    private var callback: Callback? = null

    /**
     * A non-OK code or a null result means cancel; with no callback set, nothing happens.
     */
    fun onResult(resultCode: Int, result: V1ChallengeResult?) {
        if (resultCode == Activity.RESULT_OK && result != null) {
            callback?.onResult(result)
        } else {
            callback?.onCancel()
        }
    }

    fun clearCallback() {
        callback = null
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }
}
