/*
 * Drives the challenge screen: init loads the self-submitting form, page events toggle the loading
 * indicator, and reaching the termination URI stops the web view and closes it as Complete. Errors
 * close it with their message.
 */
package com.norladex.three_d_secure.internal.v1.ui

internal class V1ChallengePresenter(
        private val view: V1ChallengeContract.View,
        private val config: V1ChallengeConfig
) : V1ChallengeContract.Presenter {

    override fun init() {
        view.loadHtml(config.verificationForm)
    }

    override fun onPageStarted() {
        view.showLoading(true)
    }

    override fun onPageFinished(url: String) {
        view.showLoading(false)
        if (config.isCallbackUrl(url)) {
            view.stopWebView()
            view.close(V1ChallengeResult.Complete)
        }
    }

    override fun onCancel() {
        view.stopWebView()
    }

    override fun onChallengeError(message: String) {
        view.close(V1ChallengeResult.Error(message))
    }
}
