/*
 * WebView that routes every loadUrl request to the client set through setFixedWebViewClient
 * instead of loading it itself. Until a client is set, such requests are dropped.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

internal class ThreeDSWebView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attr, defStyle) {

    private var fixedWebViewClient: WebViewClient? = null

    // URLs are handed to the fixed client instead of being loaded directly
    override fun loadUrl(url: String) {
        val fixedClient = fixedWebViewClient
        if (fixedClient != null) {
            fixedClient.shouldOverrideUrlLoading(this, url)
        }
    }

    fun setFixedWebViewClient(client: WebViewClient) {
        fixedWebViewClient = client
        // It is also installed as the normal client, so navigations the WebView starts on its own
        // reach the same client.
        webViewClient = client
    }

}
