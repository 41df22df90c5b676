// Stand-in for the React Native web view's id lookup (react-native-webview, not served): the view id its events carry.
package app.video;

import android.webkit.WebView;

public final class WebViewIds {
    private WebViewIds() {
    }

    public static int idOf(WebView webView) {
        return webView.getId();
    }
}
