/*
 * Holds one ThreeDSWebView in a final field so it can be passed around as one value.
 */
package threeds.internal;

import com.garvatro.threeds.ui.widgets.ThreeDSWebView;

public final class WebViewHolder {
    public final ThreeDSWebView challengeWebView;

    public WebViewHolder(ThreeDSWebView threeDSWebView) {
        this.challengeWebView = threeDSWebView;
    }
}
