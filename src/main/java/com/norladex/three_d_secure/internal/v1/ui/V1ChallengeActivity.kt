/*
 * Shows a version 1 challenge page in a WebView and returns the presenter's outcome to the caller.
 * onCreate reads an optional toolbar customisation and a required challenge from the launching
 * Intent. It then builds a presenter and a ChallengeWebViewClient that shares it, so page events
 * flow to the presenter. The presenter in turn drives this activity through loadHtml, showLoading,
 * stopWebView and close. The Launcher companion builds the launching Intent and reads the result
 * extra back out of the returned Intent.
 */
package com.norladex.three_d_secure.internal.v1.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.webkit.WebViewClientCompat

import com.norladex.three_d_secure.R
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDomain
import com.norladex.three_d_secure.uicustomisation.v1challenge.V1ChallengeUiCustomisation

internal class V1ChallengeActivity : AppCompatActivity(), V1ChallengeContract.View {

    private lateinit var presenter: V1ChallengeContract.Presenter
    private lateinit var webViewClient: ChallengeWebViewClient
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v1_challenge_activity)

        // Customisation is optional; without it the default title and action bar colours stay.
        intent.getParcelableExtra<V1ChallengeUiCustomisation>(EXTRA_CUSTOMISATION)?.let { customisation ->
            applyCustomisation(customisation)
        }

        // Without a challenge the activity cannot work, so startup fails with an exception instead
        // of showing an empty page.
        val challenge =
            intent.getParcelableExtra<V1ChallengeResponseDomain>(EXTRA_CHALLENGE)
                ?: throw IllegalStateException("Required challenge is missing.")

        presenter = V1ChallengePresenter(this, V1ChallengeConfig(challenge))
        // The client holds the presenter, so navigation inside the WebView reaches the presenter.
        webViewClient = ChallengeWebViewClient(presenter)

        webView = findViewById<WebView>(R.id.webView)!!
        progressBar = findViewById<ProgressBar>(R.id.progress)!!

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = webViewClient

        // Called only after webView and progressBar are assigned, so any view call the presenter
        // makes during init finds them set.
        presenter.init()
        registerBackHandler()
    }

    override fun onDestroy() {
        // Replacing the presenter-backed client means page callbacks arriving during teardown no
        // longer reach the presenter.
        webView.webViewClient = WebViewClientCompat()
        super.onDestroy()
    }

    override fun loadHtml(html: String) {
        // A null base URL, MIME type and encoding leave those choices to WebView defaults.
        webView.loadDataWithBaseURL(null, html, null, null, null)
    }

    override fun stopWebView() {
        webView.stopLoading()
    }

    override fun close(result: V1ChallengeResult) {
        // Always RESULT_OK; the actual outcome travels in the result extra that parseResult reads.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CHALLENGE_RESULT, result))
        finish()
    }

    override fun showLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    private fun applyCustomisation(customisation: V1ChallengeUiCustomisation) {
        val titleSpannable = SpannableString(customisation.toolbarTitle)
        // The span runs from 0 to the full length, so the whole title takes the colour, e.g. 0 to
        // 9 for a nine-character title.
        titleSpannable.setSpan(
            ForegroundColorSpan(customisation.toolbarTitleTextColor),
            0,
            titleSpannable.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        title = titleSpannable
        // The non-null assertion throws if the theme provides no action bar.
        supportActionBar!!.setBackgroundDrawable(ColorDrawable(customisation.toolbarBackgroundColor))
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling first makes the dispatcher skip this callback and run the default back
                // action, avoiding a loop; the presenter is then told of the cancel.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                presenter.onCancel()
            }
        })
    }

    companion object Launcher {

        private const val EXTRA_CUSTOMISATION = "extra_customisation"
        private const val EXTRA_CHALLENGE = "extra_challenge"
        private const val EXTRA_CHALLENGE_RESULT = "extra_challenge_result"

        fun createIntent(
            context: Context,
            customisation: V1ChallengeUiCustomisation?,
            challengeResponse: V1ChallengeResponseDomain,
        ): Intent {
            return Intent(context, V1ChallengeActivity::class.java)
                .putExtra(EXTRA_CUSTOMISATION, customisation)
                .putExtra(EXTRA_CHALLENGE, challengeResponse)
        }

        /**
         * Returns null when data is null or carries no result extra.
         */
        fun parseResult(data: Intent?): V1ChallengeResult? {
            return data?.getParcelableExtra(EXTRA_CHALLENGE_RESULT)
        }
    }
}
