/*
 * Exposes onMessageReceived to WebView JavaScript, logging each call and passing the raw string to
 * the callback.
 */
package threeds.internal

import android.webkit.JavascriptInterface
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class JsMessageBridge(private val callback: (message: String) -> Unit) {

    @JavascriptInterface
    fun onMessageReceived(message: String) {
        Checkout3DSLogger.f("onMessageReceived")
        callback.invoke(message)
    }
}
