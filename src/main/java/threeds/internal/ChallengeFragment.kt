/*
 * Shows an HTML challenge in a WebView and passes the page's result messages to the view model.
 * The WebView is inflated in onCreateView and released in onDestroyView. onViewCreated configures
 * it with a JavaScript bridge and a client, then starts the view model. handleChallengeState and
 * setLoading reach the view through !!, so they only work between onViewCreated and onDestroyView.
 * The WebView is shown only for ThreeDS1ChallengeData, and loading is forwarded only while it is
 * visible.
 */
package threeds.internal

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import androidx.core.view.isVisible
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.ThreeDSWebView
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import ra.Challenge
import views.hideKeyboard
import app.video.ChallengeWebViewClient
import websecurity.WebViewSecurity

internal class ChallengeFragment : BaseChallengeFragment(0) {

    /**
     * Holds the inflated WebView; it is null outside the view lifecycle, so the !! reads below
     * throw there.
     */
    private var binding: WebViewHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout root is cast to ThreeDSWebView; with attachToRoot false, the framework
        // attaches it later.
        binding = WebViewHolder(inflater.inflate(R.layout.cko_challenge_html, container, false) as ThreeDSWebView)
        return requireNotNull(binding).challengeWebView
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view.
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.challengeWebView.run {
            settings.apply {
                javaScriptCanOpenWindowsAutomatically = false
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                allowFileAccessFromFileURLs = false
                allowContentAccess = false
                allowUniversalAccessFromFileURLs = false
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WebViewSecurity.applySecureSettings(this)
                }
            }

            // Each message the page sends is handed to the view model with the fragment's context;
            // requireContext throws if the fragment is detached by then.
            val jsMessageBridge = JsMessageBridge(callback = { checkout3DSViewModel.onHandleChallengeResultResponse(requireContext(), it) })
            // Page scripts reach the bridge under the global name cko3DSSdkCallback.
            addJavascriptInterface(jsMessageBridge, "cko3DSSdkCallback")

            webViewClient = ChallengeWebViewClient(this@ChallengeFragment, 1)

            webChromeClient = WebChromeClient()
        }
        // Runs after the WebView is configured, so state delivered by the view model finds the
        // bridge and clients in place.
        initViewModel()
    }

    override fun handleChallengeState(challenge: Challenge) {
        Checkout3DSLogger.f("resetUi")
        activity?.let { it.hideKeyboard() }
        binding!!.challengeWebView.run {
            // The WebView stays hidden unless the challenge is ThreeDS1ChallengeData.
            isVisible = false // initially hide
            when (challenge) {
                is ThreeDS1ChallengeData -> {
                    isVisible = true
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocusFromTouch()
                    // The challenge's baseUrl serves as the page origin for resolving relative
                    // links; no history URL is set.
                    loadDataWithBaseURL(
                        challenge.baseUrl,
                        challenge.challengeHTML,
                        "text/html",
                        "UTF-8",
                        null
                    )
                }
            }
        }
    }

    override fun setLoading(isVisible: Boolean) {
        // Calls are dropped unless a ThreeDS1ChallengeData page has made the WebView visible.
        if (binding!!.challengeWebView.isVisible) {
            super.setLoading(isVisible)
        }
    }
}
