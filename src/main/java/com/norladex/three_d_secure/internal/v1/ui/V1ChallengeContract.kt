/*
 * Splits the challenge screen into a passive view, which renders HTML and closes with a result,
 * and a presenter that reacts to page and user events.
 */
package com.norladex.three_d_secure.internal.v1.ui

internal interface V1ChallengeContract {
    interface View {
        fun loadHtml(html: String)
        fun showLoading(loading: Boolean)
        fun stopWebView()
        fun close(result: V1ChallengeResult)
    }

    interface Presenter {
        fun init()
        fun onPageStarted()
        fun onPageFinished(url: String)
        fun onCancel()
        fun onChallengeError(message: String)
    }
}
