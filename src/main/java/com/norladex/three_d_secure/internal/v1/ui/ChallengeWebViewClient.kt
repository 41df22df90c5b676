/*
 * Forwards WebView page events to the presenter: each page start, each page finish with its URL,
 * and load errors, but only those of the main frame.
 */
package com.norladex.three_d_secure.internal.v1.ui

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat

/**
 * Tells the presenter when each page starts and finishes, and when the main page fails to load.
 */
internal class ChallengeWebViewClient(private val presenter: V1ChallengeContract.Presenter) : WebViewClientCompat() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        presenter.onPageStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Kotlin's toString on a null url yields the text "null", so the presenter always receives
        // a non-null string.
        presenter.onPageFinished(url.toString())
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Errors of sub-resources such as images or scripts are dropped, so only a failing main
        // page reaches the presenter.
        if (request?.isForMainFrame == true) {
            // A null error or description arrives as the text "null".
            presenter.onChallengeError(error?.description.toString())
        }
    }
}
