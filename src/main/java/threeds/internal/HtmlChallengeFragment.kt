/*
 * Shows an HTML challenge from the ACS in a WebView with JavaScript, file and content access,
 * network loads and caching turned off. When the challenge state arrives, it loads either the
 * original or the refresh HTML as inline data. The web view client calls processLoadRequest for
 * each navigation. Requests aimed at the challenge action URL are turned into a SubmitHtmlResponse
 * or an InvalidHtmlChallenge and posted to the view model. The view holder exists only between
 * onCreateView and onDestroyView, and the methods that use it assert that it is non-null.
 */
package threeds.internal

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.core.view.isVisible
import app.video.ChallengeWebViewClient
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.ThreeDSWebView
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import ra.Challenge
import views.hideKeyboard
import websecurity.WebViewSecurity

internal open class HtmlChallengeFragment : BaseChallengeFragment() {
    internal val logTag: String = "HTMLChallenge"
    /**
     * Set in onCreateView and cleared in onDestroyView. Any access through it outside that window
     * throws.
     */
    private var binding: WebViewHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.cko_challenge_html, container, false).also {
            binding = WebViewHolder(it as ThreeDSWebView)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Focus is requested so the page can take touch and key input once loaded.
        binding!!.challengeWebView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocusFromTouch()
            settings.apply {
                javaScriptCanOpenWindowsAutomatically = false
                javaScriptEnabled = false
                allowContentAccess = false
                allowFileAccess = false
                blockNetworkImage = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                blockNetworkLoads = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above, WebViewSecurity applies further settings on top of the
                    // ones above.
                    WebViewSecurity.applySecureSettings(this)
                }
            }
            setFixedWebViewClient(ChallengeWebViewClient(this@HtmlChallengeFragment, 2))
        }

        // Runs only after the WebView and its client are set up, so challenge states arrive at a
        // view that is ready.
        initViewModel()
    }

    override fun handleChallengeState(challenge: Challenge) {
        Checkout3DSLogger.f("resetUi")
        activity?.let {
            it.hideKeyboard()
        }

        // Hidden first, so a challenge that is not HtmlChallengeData leaves the WebView hidden.
        binding!!.challengeWebView.isVisible = false

        if (challenge is HtmlChallengeData) {
            val challengeHTML = challenge.challengeHTML
            // The refresh HTML is used only when it is present and the challenge has already
            // started. On the first display, the original challenge HTML is shown even if refresh
            // HTML exists.
            val response = if (challenge.refreshHTML != null && challengeStarted) {
                challenge.refreshHTML
            } else {
                challengeHTML
            }

            binding!!.challengeWebView.isVisible = true
            binding!!.challengeWebView.run {
                // A null base URL and history URL load the HTML as inline data with no origin
                // page.
                loadDataWithBaseURL(
                    null,
                    response,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        }
    }

    /**
     * Returns true when the request was aimed at the challenge action and has been handled here,
     * and false to leave it to the caller.
     */
    internal fun processLoadRequest(requestData: WebViewRequestData): Boolean {
        Checkout3DSLogger.f("processLoadRequest: RequestData= $requestData", tag = logTag)
        return if (isChallengeUrl(requestData)) {
            val event = when {
                isChallengeUrl(requestData) -> {
                    val dataJSON = requestData.url?.toString()?.substring(HTML_ACTION.length)
                    when {
                        dataJSON.isNullOrEmpty() ->
                            "Failed to capture HTML event data from action string".buildError(
                                requestData
                            )

                        dataJSON.contains(HTML_QUERY_SEPARATOR) -> SubmitHtmlResponse(
                            htmlResponseData = dataJSON.substringAfter(
                                HTML_QUERY_SEPARATOR
                            )
                        )

                        else -> "ACS HTML action contained unexpected path".buildError(requestData)
                    }
                }

                else -> "Unexpected ACS HTML action detected".buildError(requestData)
            }

            // ensure execution happens on UI Thread
            view?.post { checkout3DSViewModel.performChallengeOperation(event) }

            // True is returned for error events as well, since they too are handled through the
            // view model.
            true
        } else {
            false
        }
    }

    companion object {
        /**
         * URL that the challenge HTML submits to; such requests are intercepted in [processLoadRequest].
         */
        private const val HTML_ACTION = "https://emv3ds/challenge"
        private const val HTML_QUERY_SEPARATOR = "?"

        /**
         * Rebuilds the URL from its scheme, authority and path only, so the query string carrying
         * the submitted data is not part of the error. A missing URL gives an empty string, and a
         * missing method gives "Unknown".
         */
        private fun String.buildError(requestData: WebViewRequestData): InvalidHtmlChallenge {
            val url = requestData.url?.let {
                val urlBuilder = Uri.Builder()
                    .scheme(it.scheme)
                    .encodedAuthority(it.authority)
                    .path(it.path)
                urlBuilder.build()?.toString() ?: ""
            } ?: ""

            val method = requestData.method ?: "Unknown"

            // The receiver string becomes the error message.
            return InvalidHtmlChallenge(url, method, this)
        }

        /**
         * Determines if the current web resource request is valid for this challenge type.
         *
         * @param requestData details of the request
         * @return true if the url contains https://emv3ds/challenge, ignoring case
         */
        internal fun isChallengeUrl(requestData: WebViewRequestData?): Boolean =
            requestData?.url?.toString()?.contains(HTML_ACTION, ignoreCase = true) == true
    }
}
