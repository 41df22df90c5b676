// Stand-in for the React Native web view (the react-native-webview package, not served) as its web view client sees it: it takes the client's events.
package app.video;

import android.webkit.WebView;
import com.facebook.react.uimanager.w_2;

public interface WebViewHost {
    void dispatchEvent(WebView webView, w_2 event);
}
