package actions

import android.view.View
import android.webkit.WebView

/**
 * An action posted to a view so that it runs on the view's thread. Kind 3 stops the loading of a
 * web view after the challenge client blocked one of its requests.
 */
class ViewAction(val view: View, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> (view as WebView).stopLoading()
        }
    }
}
