package websecurity

import android.os.Build
import android.webkit.WebSettings
import androidx.annotation.RequiresApi

/** Settings that the challenge web views add on API 26 and above. */
internal object WebViewSecurity {
    @RequiresApi(Build.VERSION_CODES.O)
    fun applySecureSettings(settings: WebSettings) {
        settings.safeBrowsingEnabled = true
    }
}
