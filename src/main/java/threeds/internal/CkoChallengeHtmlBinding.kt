package threeds.internal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.ThreeDSWebView

/**
 * View binding of layout cko_challenge_html: the challenge WebView.
 */
internal class CkoChallengeHtmlBinding(
    val root: View,
    val challengeWebView: ThreeDSWebView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CkoChallengeHtmlBinding {
            val root = inflater.inflate(R.layout.cko_challenge_html, parent, attachToParent)
            return CkoChallengeHtmlBinding(root, root.findViewById(R.id.challenge_webView))
        }
    }
}
